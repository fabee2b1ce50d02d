/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.picking;

import java.util.List;

public interface AllPickListener
{
    void onObjectsPicked(List<PickResult> pickResults, Object userObject, long pickTime);

    void onPickingMissed(Object userObject, long pickTime);
}
