/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.spatial.bodies;

import org.openmali.vecmath2.Ray3f;
import org.openmali.vecmath2.Tuple3f;

/**
 * The plane ax + by + cz + d = 0.
 */
public class Plane
{
    private float a;

    private float b;

    private float c;

    private float d;

    public Plane(float a, float b, float c, float d)
    {
        set(a, b, c, d);
    }

    public void set(float a, float b, float c, float d)
    {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /**
     * Writes where the ray meets the plane into intersection; false when the ray is parallel to
     * the plane or points away from it.
     */
    public boolean intersects(Ray3f ray, Tuple3f intersection)
    {
        Tuple3f o = ray.getOrigin();
        Tuple3f dir = ray.getDirection();
        float den = a * dir.x + b * dir.y + c * dir.z;
        float t = -(a * o.x + b * o.y + c * o.z + d) / den;
        if (den == 0 || t < 0)
        {
            return false;
        }
        intersection.set(o);
        intersection.scaleAdd(t, dir, intersection);
        return true;
    }
}
