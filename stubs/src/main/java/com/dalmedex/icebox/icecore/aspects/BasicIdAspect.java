/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

public class BasicIdAspect implements IceIdAspect
{
    String id;

    public BasicIdAspect(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
