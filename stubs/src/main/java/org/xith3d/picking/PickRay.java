/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.picking;

import org.openmali.vecmath2.Ray3f;
import org.xith3d.render.Canvas3D;

public class PickRay extends Ray3f
{
    public PickRay()
    {
    }

    public void recalculate(Canvas3D canvas, int canvasX, int canvasY)
    {
    }
}
