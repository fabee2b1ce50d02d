/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects.contexts;

public class IceSerializerProvisoryWriteContext
{
    public net.dirtt.xmlFiles.XMLWriter getWriter()
    {
        return null;
    }
}
