/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

public class DefaultSolveProvisoryAspect extends HostedAspect implements IceSolveProvisoryAspect
{
    public DefaultSolveProvisoryAspect()
    {
    }

    /**
     * Solves the children, then the host itself, and clears the host's modified flag.
     */
    public void solve()
    {
        solveChildren();
        internalSolve();
        IceModificationProvisoryAspect modification = (IceModificationProvisoryAspect) getHostEntity().getAspect(IceModificationProvisoryAspect.class);
        if (modification != null)
        {
            modification.setModified(false);
        }
    }

    protected void solveChildren()
    {
        for (IceEntity child : NodeAspectUtilities.getChildren(getHostEntity()))
        {
            ((IceSolveProvisoryAspect) child.getAspect(IceSolveProvisoryAspect.class)).solve();
        }
    }

    protected void internalSolve()
    {
    }
}
