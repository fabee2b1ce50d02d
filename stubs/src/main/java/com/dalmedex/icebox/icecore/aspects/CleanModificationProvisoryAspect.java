/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.entity.IceEntity;

public class CleanModificationProvisoryAspect implements IceModificationProvisoryAspect
{
    public CleanModificationProvisoryAspect()
    {
    }

    public boolean isModified()
    {
        return false;
    }

    public void setModified(boolean modified)
    {
    }

    public void setChildrenModified(boolean modified)
    {
    }

    public IceEntity getHostEntity()
    {
        return null;
    }
}
