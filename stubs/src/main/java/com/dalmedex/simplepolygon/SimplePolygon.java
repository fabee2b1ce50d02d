/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.simplepolygon;

import javax.vecmath.Point3d;
import net.dirtt.icelib.undo.iceobjects.VectorWithUndo;

public class SimplePolygon
{
    public VectorWithUndo<Point3d> getPolyData()
    {
        return null;
    }
}
