/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dalmedex.icecore.plugin.systemInterfaces.IceMain3dViewAdapter;

/**
 * The plug-ins' 3D view adapters, which the 3D view's render loop calls.
 */
public class Main3dViewCustomizer
{
    private final List<IceMain3dViewAdapter> adapters = new CopyOnWriteArrayList<IceMain3dViewAdapter>();

    public void registerIceMain3dViewAdapter(IceMain3dViewAdapter adapter)
    {
        adapters.add(adapter);
    }

    public List<IceMain3dViewAdapter> getIceMain3dViewAdapters()
    {
        return adapters;
    }
}
