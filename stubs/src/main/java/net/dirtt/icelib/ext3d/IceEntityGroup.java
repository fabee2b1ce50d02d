/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.ext3d;

import com.dalmedex.icebox.icecore.entity.IceEntity;
import org.xith3d.scenegraph.Group;

public class IceEntityGroup extends Group
{
    private final IceEntity entity;

    public IceEntityGroup(IceEntity entity)
    {
        this.entity = entity;
    }

    public IceEntity getEntity()
    {
        return entity;
    }
}
