/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.entity;

import com.dalmedex.icebox.icecore.aspects.BasicNodeAspect;
import com.dalmedex.icebox.icecore.aspects.IceAspect;
import com.dalmedex.icebox.icecore.aspects.IceAspectInitialization;
import com.dalmedex.icebox.icecore.aspects.IceEditableNodeAspect;
import com.dalmedex.icebox.icecore.aspects.IceNodeAspect;
import com.dalmedex.icebox.icecore.aspects.IceSerializerProvisoryAspect;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An entity of the tree: its aspects by interface, and its parent and children behind the node
 * aspect.
 */
public class MutableTreeNodeEntity implements IceEntity
{
    private final Map<Class<? extends IceAspect>, IceAspect> aspects = new LinkedHashMap<Class<? extends IceAspect>, IceAspect>();

    public MutableTreeNodeEntity()
    {
        BasicNodeAspect node = new BasicNodeAspect();
        putAspect(IceNodeAspect.class, node);
        putAspect(IceEditableNodeAspect.class, node);
        createAspects();
    }

    public IceAspect getAspect(Class<? extends IceAspect> aspectInterface)
    {
        return aspects.get(aspectInterface);
    }

    /**
     * The aspect put under that interface, or else the first one that implements it.
     */
    public IceAspect findAspect(Class<? extends IceAspect> aspectInterface)
    {
        IceAspect aspect = aspects.get(aspectInterface);
        if (aspect == null)
        {
            for (IceAspect candidate : aspects.values())
            {
                if (aspectInterface.isInstance(candidate))
                {
                    return candidate;
                }
            }
        }
        return aspect;
    }

    protected void putAspect(Class<? extends IceAspect> aspectInterface, IceAspect aspect)
    {
        aspects.put(aspectInterface, aspect);
        if (aspect instanceof IceAspectInitialization)
        {
            ((IceAspectInitialization) aspect).assignHost(this);
        }
    }

    protected Map<Class<? extends IceAspect>, IceAspect> getAspects()
    {
        return aspects;
    }

    protected void createAspects()
    {
    }

    /**
     * The host's copy command starts from this; the entities that can be copied override it.
     */
    public Object clone()
    {
        throw new UnsupportedOperationException(getClass().getName());
    }

    protected IceSerializerProvisoryAspect getSerializerAspect(Map<Class<? extends IceAspect>, IceAspect> aspectCollection)
    {
        return null;
    }
}
