/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.utils;

import com.dalmedex.polyhedron.math.Line3d;
import com.dalmedex.polyhedron.math.Plane3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

public class PolyhedronPlaneUtilities
{
    /**
     * Writes where the infinite line meets the plane into intersection and returns true. A line
     * parallel to the plane meets it nowhere: false, and intersection is left as it was. flag is
     * unused.
     */
    public static boolean intersectsPlaneWithLine(Plane3d plane, Line3d line, Point3d intersection, boolean flag)
    {
        Vector3d normal = plane.getNormal();
        Point3d p = line.getPoint();
        Vector3d dir = line.getDirection();
        if (normal.dot(dir) == 0)
        {
            return false;
        }
        double t = -(normal.dot(new Vector3d(p)) + plane.getD()) / normal.dot(dir);
        intersection.scaleAdd(t, dir, p);
        return true;
    }

    public static Plane3d getPlane(Point3d point, Vector3d normal)
    {
        return new Plane3d(normal, -normal.dot(new Vector3d(point)));
    }

    /** The plane that the transform maps the given plane to: its coefficients times the inverse. */
    public static Plane3d transformPlane(Plane3d plane, javax.media.j3d.Transform3D transform)
    {
        Matrix4d m = new Matrix4d();
        transform.get(m);
        m.invert();
        m.transpose();
        Vector4d v = new Vector4d(plane.getA(), plane.getB(), plane.getC(), plane.getD());
        m.transform(v);
        Plane3d result = new Plane3d();
        result.set(v.x, v.y, v.z, v.w);
        return result;
    }
}
