/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

public interface IceDeletableAspect extends IceAspect
{
    boolean isUserDeletable();
}
