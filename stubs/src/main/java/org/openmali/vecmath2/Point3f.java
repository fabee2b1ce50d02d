/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.vecmath2;

public class Point3f extends Tuple3f
{
    public Point3f()
    {
    }

    public Point3f(float x, float y, float z)
    {
        super(x, y, z);
    }

    public Point3f(Tuple3f tuple)
    {
        super(tuple.x, tuple.y, tuple.z);
    }

    public float distance(org.openmali.vecmath2.Point3f point)
    {
        float dx = x - point.x, dy = y - point.y, dz = z - point.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
