/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.entity;

import com.dalmedex.icebox.icecore.aspects.IceAspect;
import com.dalmedex.icebox.icecore.aspects.IceSerializerProvisoryAspect;
import java.util.Map;

public class MutableTreeNodeEntity implements IceEntity
{
    public MutableTreeNodeEntity()
    {
    }

    public IceAspect getAspect(Class<? extends IceAspect> aspectInterface)
    {
        return null;
    }

    public IceAspect findAspect(Class<? extends IceAspect> aspectInterface)
    {
        return null;
    }

    protected void putAspect(Class<? extends IceAspect> aspectInterface, IceAspect aspect)
    {
    }

    protected Map<Class<? extends IceAspect>,IceAspect> getAspects()
    {
        return null;
    }

    protected void createAspects()
    {
    }

    protected IceSerializerProvisoryAspect getSerializerAspect(Map<Class<? extends IceAspect>,IceAspect> aspectCollection)
    {
        return null;
    }
}
