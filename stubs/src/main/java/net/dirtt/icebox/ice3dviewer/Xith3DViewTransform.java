/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.ice3dviewer;

import javax.vecmath.Matrix4d;

public class Xith3DViewTransform
{
    public static javax.vecmath.Matrix4f getViewMatrix()
    {
        return null;
    }

    public static Matrix4d getViewMatrix4d()
    {
        return null;
    }

    public static Matrix4d getInverseViewMatrix4d()
    {
        return null;
    }
}
