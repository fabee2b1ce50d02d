/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects.utilities;

import com.dalmedex.icebox.icecore.aspects.IceEditableNodeAspect;
import com.dalmedex.icebox.icecore.aspects.IceIdAspect;
import com.dalmedex.icebox.icecore.aspects.IceNodeAspect;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.util.ArrayList;
import java.util.List;

import net.dirtt.icelib.main.EntityObject;
import net.dirtt.icelib.main.Solution;
import net.dirtt.utilities.TypeFilter;

/**
 * Walks the entity tree through the node aspects. Depth counts levels below the parent: its
 * children are at depth 1.
 */
public class NodeAspectUtilities
{
    public static List<IceEntity> getChildren(IceEntity parent)
    {
        return new ArrayList<IceEntity>(((IceNodeAspect) parent.getAspect(IceNodeAspect.class)).getChildren());
    }

    public static IceEntity getChildAt(IceEntity parent, int index)
    {
        return ((IceNodeAspect) parent.getAspect(IceNodeAspect.class)).getChildren().get(index);
    }

    public static int getChildCount(IceEntity parent)
    {
        return ((IceNodeAspect) parent.getAspect(IceNodeAspect.class)).getChildren().size();
    }

    public static IceEntity getParent(IceEntity child)
    {
        return ((IceNodeAspect) child.getAspect(IceNodeAspect.class)).getParent();
    }

    /**
     * The nearest ancestor that the filter matches, or null.
     */
    public static <T> T getParent(IceEntity child, TypeFilter<T> filter)
    {
        for (IceEntity parent = getParent(child); parent != null; parent = getParent(parent))
        {
            if (filter.matches(parent))
            {
                return filter.get(parent);
            }
        }
        return null;
    }

    public static <T> List<T> getFilteredChildren(IceEntity parent, TypeFilter<T> filter)
    {
        return getFilteredChildren(parent, filter, 1);
    }

    /**
     * The matching descendants down to the given depth, each child before its own children.
     */
    public static <T> List<T> getFilteredChildren(IceEntity parent, TypeFilter<T> filter, int depth)
    {
        List<T> result = new ArrayList<T>();
        if (depth > 0)
        {
            for (IceEntity child : ((IceNodeAspect) parent.getAspect(IceNodeAspect.class)).getChildren())
            {
                if (filter.matches(child))
                {
                    result.add(filter.get(child));
                }
                result.addAll(getFilteredChildren(child, filter, depth - 1));
            }
        }
        return result;
    }

    public static int getFilteredChildCount(IceEntity parent, TypeFilter<?> filter)
    {
        return getFilteredChildren(parent, filter, 1).size();
    }

    public static int getFilteredChildCount(IceEntity parent, TypeFilter<?> filter, int depth)
    {
        return getFilteredChildren(parent, filter, depth).size();
    }

    public static void addEntityToParent(IceEntity child, IceEntity parent)
    {
        ((IceEditableNodeAspect) parent.getAspect(IceEditableNodeAspect.class)).addChild(child);
    }

    /**
     * The solution of the entity's root, or null.
     */
    public static Solution getSolution(IceEntity entity)
    {
        while (getParent(entity) != null)
        {
            entity = getParent(entity);
        }
        return entity instanceof EntityObject ? ((EntityObject) entity).getSolution() : null;
    }

    public static IceEntity findEntityById(IceEntity parent, String id, Class<? extends IceEntity> entityClass, int depth)
    {
        for (IceEntity entity : getFilteredChildren(parent, new EntityClassFilter<IceEntity>(IceEntity.class), depth))
        {
            IceIdAspect idAspect = (IceIdAspect) entity.getAspect(IceIdAspect.class);
            if (entityClass.isInstance(entity) && idAspect != null && id.equals(idAspect.getId()))
            {
                return entity;
            }
        }
        return null;
    }

    public static IceEntity findEntityById(IceEntity parent, String id, Class<? extends IceEntity> entityClass, int depth, boolean flag)
    {
        return findEntityById(parent, id, entityClass, depth);
    }

    public static String getDisplayableId(IceEntity entity)
    {
        IceIdAspect idAspect = (IceIdAspect) entity.getAspect(IceIdAspect.class);
        return idAspect != null ? idAspect.getId() : entity.toString();
    }
}
