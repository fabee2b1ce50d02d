/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.vecmath;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

public class MathLibraryConversions
{
    public static org.openmali.vecmath2.Point3f toXithPoint3f(Point3d point)
    {
        return null;
    }

    public static Point3d toJavaPoint3d(org.openmali.vecmath2.Point3f point)
    {
        return null;
    }

    public static org.openmali.vecmath2.Matrix4f toXithMatrix4f(Matrix4d matrix)
    {
        return null;
    }

    public static javax.media.j3d.Transform3D toJavaTransform3D(org.xith3d.scenegraph.Transform3D transform)
    {
        return null;
    }
}
