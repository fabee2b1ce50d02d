/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.canvas3d.contributors.BasicModel3DProvisionalDrawContributor;

public interface IceDraw3DProvisoryAspect extends IceAspect
{
    void addContributor(BasicModel3DProvisionalDrawContributor contributor);
}
