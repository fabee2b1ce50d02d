/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects.contexts;

public class IceSerializerProvisoryReadContext
{
    public net.dalmedex.icebox.utilities.Node getNode()
    {
        return null;
    }
}
