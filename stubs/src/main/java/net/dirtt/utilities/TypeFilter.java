/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

public interface TypeFilter<T>
{
    boolean matches(Object object);

    T get(Object object);
}
