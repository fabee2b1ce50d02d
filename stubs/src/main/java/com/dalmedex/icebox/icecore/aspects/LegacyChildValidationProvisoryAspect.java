/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.entity.IceEntity;

public class LegacyChildValidationProvisoryAspect implements IceAspect
{
    public LegacyChildValidationProvisoryAspect()
    {
    }

    public boolean allowDestructionOf(IceEntity child)
    {
        return false;
    }
}
