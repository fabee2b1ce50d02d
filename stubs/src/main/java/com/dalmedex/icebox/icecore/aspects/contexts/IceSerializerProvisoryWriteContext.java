/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects.contexts;

/**
 * The writer an entity or aspect writes its values to.
 */
public class IceSerializerProvisoryWriteContext
{
    private final net.dirtt.xmlFiles.XMLWriter writer;

    public IceSerializerProvisoryWriteContext(net.dirtt.xmlFiles.XMLWriter writer)
    {
        this.writer = writer;
    }

    public net.dirtt.xmlFiles.XMLWriter getWriter()
    {
        return writer;
    }
}
