/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.picking;

import org.jagatoo.input.devices.components.MouseButton;
import org.xith3d.render.Canvas3D;
import org.xith3d.scenegraph.GroupNode;

public class PickingLibrary
{
    public static void testIntersectionsInWorldSpace(boolean enabled)
    {
    }

    public static void pickAll(GroupNode group, Canvas3D canvas, MouseButton button, int x, int y, AllPickListener listener)
    {
    }
}
