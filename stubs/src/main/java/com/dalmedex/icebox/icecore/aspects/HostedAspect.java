/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.entity.IceEntity;

/**
 * Base of the stand-in's aspects that act on their host: the entity hands itself over when the
 * aspect is put.
 */
public abstract class HostedAspect implements IceAspectInitialization
{
    private IceEntity host;

    public void assignHost(IceEntity host)
    {
        this.host = host;
    }

    public void initialize()
    {
    }

    public IceEntity getHostEntity()
    {
        return host;
    }
}
