/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import java.util.Map;

public class CleanCloneProvisoryAspect implements IceCloneProvisoryAspect
{
    public CleanCloneProvisoryAspect(Map<Class<? extends IceAspect>,IceAspect> aspects)
    {
    }
}
