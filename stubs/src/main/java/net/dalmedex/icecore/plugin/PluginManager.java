/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dalmedex.icecore.plugin.systemInterfaces.Ice3DBottomToolBarButtonAdapter;
import net.dirtt.icebox.ice3dviewer.ControlView3D;

/**
 * What plug-ins register with the host.
 */
public class PluginManager
{
    private static final Main3dViewCustomizer MAIN_3D_VIEW_CUSTOMIZER = new Main3dViewCustomizer();
    private static final IceClassInstantiator ICE_CLASS_INSTANTIATOR = new IceClassInstantiator();
    private static final List<Ice3DBottomToolBarButtonAdapter> BOTTOM_TOOL_BAR_ADAPTERS = new CopyOnWriteArrayList<Ice3DBottomToolBarButtonAdapter>();

    public static Main3dViewCustomizer getMain3dViewCustomizer()
    {
        return MAIN_3D_VIEW_CUSTOMIZER;
    }

    public static IceClassInstantiator getIceClassInstantiator()
    {
        return ICE_CLASS_INSTANTIATOR;
    }

    /**
     * A 3D view builds its bottom toolbar from these; one already open gets the new buttons at
     * once.
     */
    public static void registerIce3DBottomToolBarButtonAdapter(Ice3DBottomToolBarButtonAdapter adapter)
    {
        BOTTOM_TOOL_BAR_ADAPTERS.add(adapter);
        if (ControlView3D.getAnInstance() != null)
        {
            ControlView3D.getAnInstance().addBottomToolBar(adapter);
        }
    }

    public static List<Ice3DBottomToolBarButtonAdapter> getIce3DBottomToolBarButtonAdapters()
    {
        return BOTTOM_TOOL_BAR_ADAPTERS;
    }
}
