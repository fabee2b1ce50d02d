/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.canvas3d.contributors;

import com.dalmedex.icebox.icecore.entity.IceEntity;
import org.xith3d.scenegraph.Group;

public interface Ice3DProvisionalModelProvider
{
    void clearModels();

    Group[] provideModels(IceEntity icebox3DEntity);
}
