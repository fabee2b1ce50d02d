/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects.utilities;

import net.dirtt.utilities.TypeFilter;

public class EntityClassFilter<T> implements TypeFilter<T>
{
    public EntityClassFilter(Class<T> entityClass)
    {
    }

    public boolean matches(Object object)
    {
        return false;
    }

    public T get(Object object)
    {
        return null;
    }
}
