/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main.commandmodules;

import com.dalmedex.icebox.icecore.aspects.IceDeletableAspect;
import com.dalmedex.icebox.icecore.aspects.IceDestroyProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceEditableNodeAspect;
import com.dalmedex.icebox.icecore.aspects.LegacyChildValidationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import net.dirtt.icelib.main.EntityObject;
import net.dirtt.icelib.main.Solution;

/**
 * The host's delete of the selected entities: each one that may be deleted (an entity's
 * isUserDeletable(), a tree entity's deletable aspect) is destroyed, then the solution is solved
 * and drawn again.
 */
public class DeleteCommand extends Command
{
    public DeleteCommand(Solution solution)
    {
        super(solution, true);
    }

    protected boolean doAction()
    {
        boolean deleted = false;
        for (IceEntity entity : getSolution().getSelectedIceEntities())
        {
            IceDeletableAspect deletable = (IceDeletableAspect) entity.getAspect(IceDeletableAspect.class);
            if (entity instanceof EntityObject ? ((EntityObject) entity).isUserDeletable() : deletable != null && deletable.isUserDeletable())
            {
                destroy(entity);
                deleted = true;
            }
        }
        if (deleted)
        {
            getSolution().solve();
            getSolution().fireModelEvents();
        }
        return deleted;
    }

    /**
     * A tree entity goes through its destroy aspect. An entity destroys the children its child
     * validation allows, then leaves its parent, or the solution when it is a root.
     */
    private void destroy(IceEntity entity)
    {
        IceDestroyProvisoryAspect destroyAspect = (IceDestroyProvisoryAspect) entity.getAspect(IceDestroyProvisoryAspect.class);
        if (destroyAspect != null)
        {
            destroyAspect.destroy();
            return;
        }
        LegacyChildValidationProvisoryAspect validation = (LegacyChildValidationProvisoryAspect) entity.getAspect(LegacyChildValidationProvisoryAspect.class);
        for (IceEntity child : NodeAspectUtilities.getChildren(entity))
        {
            if (validation == null || validation.allowDestructionOf(child))
            {
                destroy(child);
            }
        }
        IceEntity parent = NodeAspectUtilities.getParent(entity);
        if (parent == null)
        {
            getSolution().getRoots().remove(entity);
        }
        else
        {
            ((IceEditableNodeAspect) parent.getAspect(IceEditableNodeAspect.class)).removeChild(entity);
        }
    }
}
