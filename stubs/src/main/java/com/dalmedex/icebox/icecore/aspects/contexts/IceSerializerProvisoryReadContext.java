/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects.contexts;

/**
 * The node an entity or aspect reads its values from.
 */
public class IceSerializerProvisoryReadContext
{
    private final net.dalmedex.icebox.utilities.Node node;

    public IceSerializerProvisoryReadContext(net.dalmedex.icebox.utilities.Node node)
    {
        this.node = node;
    }

    public net.dalmedex.icebox.utilities.Node getNode()
    {
        return node;
    }
}
