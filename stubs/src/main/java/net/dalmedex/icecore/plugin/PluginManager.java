/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.plugin;

public class PluginManager
{
    public static Main3dViewCustomizer getMain3dViewCustomizer()
    {
        return null;
    }

    public static IceClassInstantiator getIceClassInstantiator()
    {
        return null;
    }
}
