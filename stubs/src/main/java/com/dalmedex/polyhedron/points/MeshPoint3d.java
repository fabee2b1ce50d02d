/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.points;

import javax.vecmath.Point3d;

public class MeshPoint3d
{
    public MeshPoint3d(Point3d point)
    {
    }
}
