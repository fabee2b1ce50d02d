/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.entity.IceEntity;

public class LegacyDeletableAspect extends HostedAspect implements IceDeletableAspect
{
    public LegacyDeletableAspect()
    {
    }

    public boolean isUserDeletable()
    {
        return true;
    }

    public IceEntity getHost()
    {
        return getHostEntity();
    }
}
