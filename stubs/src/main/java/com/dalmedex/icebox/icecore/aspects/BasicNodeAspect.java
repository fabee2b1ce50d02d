/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent link and the ordered children of a tree entity; addChild appends.
 */
public class BasicNodeAspect extends HostedAspect implements IceEditableNodeAspect
{
    private IceEntity parent;
    private final List<IceEntity> children = new ArrayList<IceEntity>();

    public IceEntity getParent()
    {
        return parent;
    }

    public List<IceEntity> getChildren()
    {
        return children;
    }

    public void addChild(IceEntity child)
    {
        children.add(child);
        ((BasicNodeAspect) child.getAspect(IceNodeAspect.class)).parent = getHostEntity();
    }

    public void removeChild(IceEntity child)
    {
        if (children.remove(child))
        {
            ((BasicNodeAspect) child.getAspect(IceNodeAspect.class)).parent = null;
        }
    }
}
