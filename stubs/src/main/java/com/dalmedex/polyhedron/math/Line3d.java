/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.math;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class Line3d
{
    public Line3d(Point3d point, Vector3d direction)
    {
    }
}
