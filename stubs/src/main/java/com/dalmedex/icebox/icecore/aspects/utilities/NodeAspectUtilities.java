/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects.utilities;

import com.dalmedex.icebox.icecore.entity.IceEntity;
import java.util.List;
import net.dirtt.icelib.main.Solution;
import net.dirtt.utilities.TypeFilter;

public class NodeAspectUtilities
{
    public static List<IceEntity> getChildren(IceEntity parent)
    {
        return null;
    }

    public static IceEntity getChildAt(IceEntity parent, int index)
    {
        return null;
    }

    public static int getChildCount(IceEntity parent)
    {
        return 0;
    }

    public static IceEntity getParent(IceEntity child)
    {
        return null;
    }

    public static <T> T getParent(IceEntity child, TypeFilter<T> filter)
    {
        return null;
    }

    public static <T> List<T> getFilteredChildren(IceEntity parent, TypeFilter<T> filter)
    {
        return null;
    }

    public static <T> List<T> getFilteredChildren(IceEntity parent, TypeFilter<T> filter, int depth)
    {
        return null;
    }

    public static int getFilteredChildCount(IceEntity parent, TypeFilter<?> filter)
    {
        return 0;
    }

    public static int getFilteredChildCount(IceEntity parent, TypeFilter<?> filter, int depth)
    {
        return 0;
    }

    public static void addEntityToParent(IceEntity child, IceEntity parent)
    {
    }

    public static Solution getSolution(IceEntity entity)
    {
        return null;
    }

    public static IceEntity findEntityById(IceEntity parent, String id, Class<? extends IceEntity> entityClass, int depth)
    {
        return null;
    }

    public static IceEntity findEntityById(IceEntity parent, String id, Class<? extends IceEntity> entityClass, int depth, boolean flag)
    {
        return null;
    }

    public static String getDisplayableId(IceEntity entity)
    {
        return null;
    }
}
