/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main;

import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.dirtt.icelib.events.DataModelChangedEvent;
import net.dirtt.icelib.events.DataModelListener;
import net.dirtt.icelib.events.SelectionEvent;
import net.dirtt.icelib.events.SelectionListener;
import net.dirtt.utilities.SnapshotVector;

/**
 * The model: its root entities, the selection held by the entities' selection aspects, and the
 * listeners told of changes.
 */
public class Solution
{
    private final List<EntityObject> roots = new CopyOnWriteArrayList<EntityObject>();
    private final List<DataModelListener> dataModelListeners = new CopyOnWriteArrayList<DataModelListener>();
    private final List<SelectionListener> selectionListeners = new CopyOnWriteArrayList<SelectionListener>();
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public void add(EntityObject root)
    {
        root.solution = this;
        roots.add(root);
    }

    public List<EntityObject> getRoots()
    {
        return roots;
    }

    public void solve()
    {
        for (EntityObject root : roots)
        {
            root.solve();
        }
    }

    public void fireModelEvents()
    {
        for (DataModelListener listener : dataModelListeners)
        {
            listener.dataModelChanged(new DataModelChangedEvent(this));
        }
    }

    public void fireSelectionEvents()
    {
        for (SelectionListener listener : selectionListeners)
        {
            listener.selectionChanged(new SelectionEvent(this));
        }
    }

    public void unSelectAll()
    {
        for (IceEntity entity : getSelectedIceEntities())
        {
            ((IceSelectionProvisoryAspect) entity.getAspect(IceSelectionProvisoryAspect.class)).setSelected(false);
        }
    }

    public <T> List<T> getSelectedEntitiesByClass(Class<T> entityClass, boolean flag)
    {
        List<T> result = new ArrayList<T>();
        for (IceEntity entity : getSelectedIceEntities())
        {
            if (entityClass.isInstance(entity))
            {
                result.add(entityClass.cast(entity));
            }
        }
        return result;
    }

    /**
     * The selected entities of the whole tree, each parent before its children.
     */
    public SnapshotVector<IceEntity> getSelectedIceEntities()
    {
        SnapshotVector<IceEntity> selected = new SnapshotVector<IceEntity>();
        for (EntityObject root : roots)
        {
            List<IceEntity> entities = NodeAspectUtilities.getFilteredChildren(root, new EntityClassFilter<IceEntity>(IceEntity.class), Integer.MAX_VALUE);
            entities.add(0, root);
            for (IceEntity entity : entities)
            {
                IceSelectionProvisoryAspect aspect = (IceSelectionProvisoryAspect) entity.getAspect(IceSelectionProvisoryAspect.class);
                if (aspect != null && aspect.isSelected())
                {
                    selected.add(entity);
                }
            }
        }
        return selected;
    }

    public void addDataModelListener(DataModelListener listener)
    {
        dataModelListeners.add(listener);
    }

    public void removeDataModelListener(DataModelListener listener)
    {
        dataModelListeners.remove(listener);
    }

    public void addSelectionListener(SelectionListener listener)
    {
        selectionListeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener)
    {
        selectionListeners.remove(listener);
    }

    public void getReadLock()
    {
        lock.readLock().lock();
    }

    public void releaseReadLock()
    {
        lock.readLock().unlock();
    }
}
