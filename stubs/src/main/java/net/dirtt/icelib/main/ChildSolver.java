/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main;

import com.dalmedex.icebox.icecore.aspects.IceSolveProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.ModificationAspectUtilities;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.util.Collections;
import java.util.List;

/**
 * Solves the modified children of an entity, first to last when solveForwards(), else last to
 * first.
 */
public class ChildSolver
{
    private final EntityObject entity;

    public ChildSolver(EntityObject entity)
    {
        this.entity = entity;
    }

    protected void solve()
    {
        List<IceEntity> children = NodeAspectUtilities.getChildren(entity);
        if (!solveForwards())
        {
            Collections.reverse(children);
        }
        for (IceEntity child : children)
        {
            if (!ModificationAspectUtilities.isModified(child))
            {
                continue;
            }
            if (child instanceof EntityObject)
            {
                ((EntityObject) child).solve();
            }
            else
            {
                ((IceSolveProvisoryAspect) child.getAspect(IceSolveProvisoryAspect.class)).solve();
            }
        }
    }

    protected boolean solveForwards()
    {
        return false;
    }
}
