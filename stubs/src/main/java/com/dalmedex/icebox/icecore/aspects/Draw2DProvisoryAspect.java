/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.canvas2d.contributors.Ice2DProvisionalDrawContributor;

import java.util.ArrayList;
import java.util.List;

/**
 * The contributors that draw an entity in the plan view.
 */
public class Draw2DProvisoryAspect implements IceDraw2DProvisoryAspect
{
    private final List<Ice2DProvisionalDrawContributor> contributors = new ArrayList<Ice2DProvisionalDrawContributor>();

    public void addContributor(Ice2DProvisionalDrawContributor contributor)
    {
        contributors.add(contributor);
    }

    public List<Ice2DProvisionalDrawContributor> getContributors()
    {
        return contributors;
    }
}
