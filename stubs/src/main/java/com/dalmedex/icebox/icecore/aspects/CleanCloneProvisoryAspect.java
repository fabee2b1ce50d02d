/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.util.Map;

/**
 * Knows its entity's aspects: the copy of the entity takes its id, and goes to the aspects that
 * clone themselves.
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
            // Constraints name bars and nubs by id within their project, so a copied project's
            // constraints find the copied bars and nubs.
            if (aspect instanceof IceIdAspect)
            {
                ((BasicIdAspect) copy.getAspect(IceIdAspect.class)).id = ((IceIdAspect) aspect).getId();
            }
            else if (aspect instanceof IceAspectCloning)
            {
                ((IceAspectCloning) aspect).cloneTo(copy);
            }
        }
    }
}
