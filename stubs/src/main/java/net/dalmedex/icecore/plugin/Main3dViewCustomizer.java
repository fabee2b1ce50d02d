/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.plugin;

public class Main3dViewCustomizer
{
    public void registerIceMain3dViewAdapter(net.dalmedex.icecore.plugin.systemInterfaces.IceMain3dViewAdapter adapter)
    {
    }
}
