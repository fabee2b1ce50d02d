/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.vecmath2;

public class Matrix4f extends javax.vecmath.Matrix4f
{
    /** Transforms point in place as a position (translation applied). */
    public void transform(org.openmali.vecmath2.Point3f point)
    {
        point.set(m00 * point.x + m01 * point.y + m02 * point.z + m03,
                m10 * point.x + m11 * point.y + m12 * point.z + m13,
                m20 * point.x + m21 * point.y + m22 * point.z + m23);
    }
}
