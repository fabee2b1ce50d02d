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
        super(x, y, z);
    }

    public Vector3f(Tuple3f tuple)
    {
        super(tuple.x, tuple.y, tuple.z);
    }

    public void normalize()
    {
        scale(1f / (float) Math.sqrt(dot(this)));
    }

    public void cross(org.openmali.vecmath2.Vector3f v1, org.openmali.vecmath2.Vector3f v2)
    {
        set(v1.y * v2.z - v1.z * v2.y, v1.z * v2.x - v1.x * v2.z, v1.x * v2.y - v1.y * v2.x);
    }

    public float dot(org.openmali.vecmath2.Vector3f vector)
    {
        return x * vector.x + y * vector.y + z * vector.z;
    }
}
