/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.plugin.systemInterfaces;

import javax.swing.JComponent;
import net.dirtt.icebox.ice3dviewer.ControlView3D;

public interface Ice3DBottomToolBarButtonAdapter
{
    JComponent[] buildIce3DBottomToolBars(ControlView3D controlView3D);

    String toolBarName();
}
