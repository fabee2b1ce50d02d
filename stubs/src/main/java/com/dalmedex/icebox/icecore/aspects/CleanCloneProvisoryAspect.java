/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.util.Map;

/**
 * Knows its entity's aspects, and hands a copy of the entity to those that clone themselves.
 */
public class CleanCloneProvisoryAspect implements IceCloneProvisoryAspect
{
    private final Map<Class<? extends IceAspect>, IceAspect> aspects;

    public CleanCloneProvisoryAspect(Map<Class<? extends IceAspect>,IceAspect> aspects)
    {
        this.aspects = aspects;
    }

    public void cloneAspectsTo(IceEntity copy)
    {
        for (IceAspect aspect : aspects.values())
        {
            if (aspect instanceof IceAspectCloning)
            {
                ((IceAspectCloning) aspect).cloneTo(copy);
            }
        }
    }
}
