/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.canvas3d.contributors;

import com.dalmedex.icebox.icecore.entity.IceEntity;
import org.xith3d.scenegraph.Group;

/**
 * Hangs the groups of its model provider under an entity's 3D branch, in place of the ones it
 * hung there before.
 */
public class BasicModel3DProvisionalDrawContributor
{
    private final Ice3DProvisionalModelProvider modelProvider;
    private Group[] models = new Group[0];

    public BasicModel3DProvisionalDrawContributor(Ice3DProvisionalModelProvider modelProvider)
    {
        this.modelProvider = modelProvider;
    }

    public void contribute(IceEntity entity, Group branch)
    {
        for (Group model : models)
        {
            model.removeFromParentGroup();
        }
        models = modelProvider.provideModels(entity);
        for (Group model : models)
        {
            branch.addChild(model);
        }
    }
}
