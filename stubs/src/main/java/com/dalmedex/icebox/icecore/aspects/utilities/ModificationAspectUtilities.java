/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects.utilities;

import com.dalmedex.icebox.icecore.aspects.IceModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.entity.IceEntity;

public class ModificationAspectUtilities
{
    public static boolean isModified(IceEntity entity)
    {
        IceModificationProvisoryAspect aspect = (IceModificationProvisoryAspect) entity.getAspect(IceModificationProvisoryAspect.class);
        return aspect != null && aspect.isModified();
    }
}
