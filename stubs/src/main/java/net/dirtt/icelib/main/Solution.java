/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main;

import com.dalmedex.icebox.icecore.entity.IceEntity;
import java.util.List;
import net.dirtt.icelib.events.DataModelListener;
import net.dirtt.icelib.events.SelectionListener;
import net.dirtt.utilities.SnapshotVector;

public class Solution
{
    public void solve()
    {
    }

    public void fireModelEvents()
    {
    }

    public void fireSelectionEvents()
    {
    }

    public void unSelectAll()
    {
    }

    public <T> List<T> getSelectedEntitiesByClass(Class<T> entityClass, boolean flag)
    {
        return null;
    }

    public SnapshotVector<IceEntity> getSelectedIceEntities()
    {
        return null;
    }

    public void addDataModelListener(DataModelListener listener)
    {
    }

    public void removeDataModelListener(DataModelListener listener)
    {
    }

    public void addSelectionListener(SelectionListener listener)
    {
    }

    public void removeSelectionListener(SelectionListener listener)
    {
    }

    public void getReadLock()
    {
    }

    public void releaseReadLock()
    {
    }
}
