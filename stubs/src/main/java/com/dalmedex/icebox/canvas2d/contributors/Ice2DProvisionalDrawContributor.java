/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.canvas2d.contributors;

import com.dalmedex.icebox.icecore.entity.IceEntity;
import net.dirtt.icebox.canvas2d.Ice2DContainer;
import net.dirtt.icebox.canvas2d.Ice2DNode;
import net.dirtt.icelib.main.SolutionSetting;

public interface Ice2DProvisionalDrawContributor
{
    void contribute(int listenerID, IceEntity entity, Ice2DContainer container, SolutionSetting currentSolutionSettings);

    void detach(IceEntity entity);

    Ice2DNode getMesh2DNode();

    Ice2DNode getPaintable2DNode();
}
