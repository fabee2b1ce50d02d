/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.canvas2d.contributors.Ice2DProvisionalDrawContributor;

public interface IceDraw2DProvisoryAspect extends IceAspect
{
    void addContributor(Ice2DProvisionalDrawContributor contributor);
}
