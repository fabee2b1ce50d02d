/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main.commandmodules;

import com.dalmedex.icebox.icecore.aspects.IceCloneProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;
import com.dalmedex.icebox.icecore.entity.MutableTreeNodeEntity;

import net.dirtt.icelib.main.EntityObject;
import net.dirtt.icelib.main.Solution;

/**
 * The host's copy of a root entity: the copy joins the solution, which is then solved and drawn.
 * An entity is copied by its clone(), then its clone aspect hands the copy to the aspects that
 * clone themselves, then its children are copied in order.
 */
public class CopyCommand extends Command
{
    private final EntityObject entity;

    public CopyCommand(Solution solution, EntityObject entity)
    {
        super(solution, true);
        this.entity = entity;
    }

    protected boolean doAction()
    {
        getSolution().add((EntityObject) copy(entity));
        getSolution().solve();
        getSolution().fireModelEvents();
        return true;
    }

    private static IceEntity copy(IceEntity entity)
    {
        IceEntity copy = (IceEntity) ((MutableTreeNodeEntity) entity).clone();
        IceCloneProvisoryAspect cloneAspect = (IceCloneProvisoryAspect) entity.getAspect(IceCloneProvisoryAspect.class);
        if (cloneAspect != null)
        {
            cloneAspect.cloneAspectsTo(copy);
        }
        for (IceEntity child : NodeAspectUtilities.getChildren(entity))
        {
            NodeAspectUtilities.addEntityToParent(copy(child), copy);
        }
        return copy;
    }
}
