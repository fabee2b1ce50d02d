/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

/**
 * New entities start modified; a solve clears the flag.
 */
public class CleanModificationProvisoryAspect extends HostedAspect implements IceModificationProvisoryAspect
{
    private boolean modified = true;

    public CleanModificationProvisoryAspect()
    {
    }

    public boolean isModified()
    {
        return modified;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    /**
     * Marks every descendant of the host.
     */
    public void setChildrenModified(boolean modified)
    {
        for (IceEntity child : NodeAspectUtilities.getChildren(getHostEntity()))
        {
            IceModificationProvisoryAspect aspect = (IceModificationProvisoryAspect) child.getAspect(IceModificationProvisoryAspect.class);
            if (aspect != null)
            {
                aspect.setModified(modified);
                aspect.setChildrenModified(modified);
            }
        }
    }
}
