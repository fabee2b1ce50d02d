/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.vecmath;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

/**
 * Each result is a fresh copy.
 */
public class MathLibraryConversions
{
    public static org.openmali.vecmath2.Point3f toXithPoint3f(Point3d point)
    {
        return new org.openmali.vecmath2.Point3f((float) point.x, (float) point.y, (float) point.z);
    }

    public static Point3d toJavaPoint3d(org.openmali.vecmath2.Point3f point)
    {
        return new Point3d(point.x, point.y, point.z);
    }

    public static org.openmali.vecmath2.Matrix4f toXithMatrix4f(Matrix4d matrix)
    {
        org.openmali.vecmath2.Matrix4f result = new org.openmali.vecmath2.Matrix4f();
        result.set(matrix);
        return result;
    }

    public static javax.media.j3d.Transform3D toJavaTransform3D(org.xith3d.scenegraph.Transform3D transform)
    {
        return new javax.media.j3d.Transform3D(transform.getMatrix4f());
    }
}
