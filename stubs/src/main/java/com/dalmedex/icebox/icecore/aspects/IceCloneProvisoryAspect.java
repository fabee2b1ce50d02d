/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.entity.IceEntity;

public interface IceCloneProvisoryAspect extends IceAspect
{
    void cloneAspectsTo(IceEntity copy);
}
