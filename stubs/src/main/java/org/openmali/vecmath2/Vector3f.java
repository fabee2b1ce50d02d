/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.vecmath2;

public class Vector3f extends Tuple3f
{
    public Vector3f()
    {
    }

    public Vector3f(float x, float y, float z)
    {
    }

    public Vector3f(Tuple3f tuple)
    {
    }

    public void normalize()
    {
    }

    public void cross(org.openmali.vecmath2.Vector3f v1, org.openmali.vecmath2.Vector3f v2)
    {
    }

    public float dot(org.openmali.vecmath2.Vector3f vector)
    {
        return 0;
    }
}
