/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.entity;

import com.dalmedex.icebox.icecore.aspects.IceAspect;

public interface IceEntity
{
    IceAspect getAspect(Class<? extends IceAspect> aspectInterface);

    IceAspect findAspect(Class<? extends IceAspect> aspectInterface);
}
