/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.utils;

import com.dalmedex.polyhedron.math.Line3d;
import com.dalmedex.polyhedron.math.Plane3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class PolyhedronPlaneUtilities
{
    public static void intersectsPlaneWithLine(Plane3d plane, Line3d line, Point3d intersection, boolean flag)
    {
    }

    public static Plane3d getPlane(Point3d point, Vector3d normal)
    {
        return null;
    }

    public static Plane3d transformPlane(Plane3d plane, javax.media.j3d.Transform3D transform)
    {
        return null;
    }
}
