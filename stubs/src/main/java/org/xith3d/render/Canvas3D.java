/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.render;

import org.openmali.vecmath2.Point2i;
import org.openmali.vecmath2.Tuple3f;

public class Canvas3D
{
    public void worldToScreen(Tuple3f world, Point2i screen)
    {
    }
}
