/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

public class DefaultDestroyProvisoryAspect extends HostedAspect implements IceDestroyProvisoryAspect
{
    public DefaultDestroyProvisoryAspect()
    {
    }

    /**
     * Takes the host out of its parent.
     */
    public void destroy()
    {
        IceEntity parent = NodeAspectUtilities.getParent(getHostEntity());
        if (parent != null)
        {
            ((IceEditableNodeAspect) parent.getAspect(IceEditableNodeAspect.class)).removeChild(getHostEntity());
        }
    }
}
