/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.canvas3d.contributors.BasicModel3DProvisionalDrawContributor;

import java.util.ArrayList;
import java.util.List;

/**
 * The contributors that draw an entity in the 3D view.
 */
public class Draw3DProvisoryAspect implements IceDraw3DProvisoryAspect
{
    private final List<BasicModel3DProvisionalDrawContributor> contributors = new ArrayList<BasicModel3DProvisionalDrawContributor>();

    public void addContributor(BasicModel3DProvisionalDrawContributor contributor)
    {
        contributors.add(contributor);
    }

    public List<BasicModel3DProvisionalDrawContributor> getContributors()
    {
        return contributors;
    }
}
