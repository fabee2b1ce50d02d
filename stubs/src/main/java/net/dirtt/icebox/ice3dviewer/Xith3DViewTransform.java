/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.ice3dviewer;

import javax.vecmath.Matrix4d;

/**
 * The plan's z-up space seen in the 3D view's y-up space: (x, y, z) becomes (x, z, -y).
 */
public class Xith3DViewTransform
{
    public static javax.vecmath.Matrix4f getViewMatrix()
    {
        return new javax.vecmath.Matrix4f(getViewMatrix4d());
    }

    public static Matrix4d getViewMatrix4d()
    {
        return new Matrix4d(1, 0, 0, 0, 0, 0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1);
    }

    public static Matrix4d getInverseViewMatrix4d()
    {
        Matrix4d inverse = getViewMatrix4d();
        inverse.invert();
        return inverse;
    }
}
