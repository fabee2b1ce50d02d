/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.plugin;

public class IceClassInstantiator
{
    public Class<?> forName(String className) throws ClassNotFoundException
    {
        return Class.forName(className);
    }
}
