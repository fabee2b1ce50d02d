/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.openmali.vecmath2.Matrix4f;
import org.openmali.vecmath2.Tuple3f;

public class Transform3D
{
    private final Matrix4f matrix = new Matrix4f();

    public Transform3D()
    {
        matrix.setIdentity();
    }

    public Transform3D(Tuple3f translation)
    {
        this(translation.x(), translation.y(), translation.z());
    }

    public Transform3D(float transX, float transY, float transZ)
    {
        this();
        setTranslation(transX, transY, transZ);
    }

    public Matrix4f getMatrix4f()
    {
        return matrix;
    }

    public void setIdentity()
    {
        matrix.setIdentity();
    }

    public void setScale(float scaleX, float scaleY, float scaleZ)
    {
        matrix.m00 = scaleX;
        matrix.m11 = scaleY;
        matrix.m22 = scaleZ;
    }

    public void setTranslation(float x, float y, float z)
    {
        matrix.m03 = x;
        matrix.m13 = y;
        matrix.m23 = z;
    }
}
