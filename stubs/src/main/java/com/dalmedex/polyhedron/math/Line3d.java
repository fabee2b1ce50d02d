/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.math;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class Line3d
{
    private final Point3d point;

    private final Vector3d direction;

    public Line3d(Point3d point, Vector3d direction)
    {
        this.point = point;
        this.direction = direction;
    }

    public Point3d getPoint()
    {
        return point;
    }

    public Vector3d getDirection()
    {
        return direction;
    }
}
