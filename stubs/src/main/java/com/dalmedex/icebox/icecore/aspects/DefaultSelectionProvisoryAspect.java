/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.entity.IceEntity;

public class DefaultSelectionProvisoryAspect implements IceSelectionProvisoryAspect
{
    public DefaultSelectionProvisoryAspect()
    {
    }

    public boolean isSelected()
    {
        return false;
    }

    public void setSelected(boolean selected)
    {
    }

    public IceEntity getHostEntity()
    {
        return null;
    }
}
