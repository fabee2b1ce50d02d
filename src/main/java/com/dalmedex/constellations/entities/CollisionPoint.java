/*
 * Pairs a 3D point with the Bar it belongs to; both are set once in the constructor and only read
 * afterwards.
 */
package com.dalmedex.constellations.entities;

import javax.vecmath.Point3d;

public class CollisionPoint
{
    private Point3d point;
    private Bar bar;

    public CollisionPoint(Point3d p, Bar b)
    {
        point = p;
        bar = b;
    }

    public Point3d getPoint()
    {
        return point;
    }

    public Bar getBar()
    {
        return bar;
    }
}
