/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects.utilities;

import com.dalmedex.icebox.icecore.entity.IceEntity;

public class ModificationAspectUtilities
{
    public static boolean isModified(IceEntity entity)
    {
        return false;
    }
}
