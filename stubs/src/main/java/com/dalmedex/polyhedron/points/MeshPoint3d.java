/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.points;

import javax.vecmath.Point3d;

/**
 * A corner of a mesh, kept as a copy of the given point.
 */
public class MeshPoint3d extends Point3d
{
    public MeshPoint3d(Point3d point)
    {
        super(point);
    }
}
