/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.spatial.bodies;

import org.openmali.vecmath2.Ray3f;
import org.openmali.vecmath2.Tuple3f;

public class Plane
{
    public Plane(float a, float b, float c, float d)
    {
    }

    public void set(float a, float b, float c, float d)
    {
    }

    public boolean intersects(Ray3f ray, Tuple3f intersection)
    {
        return false;
    }
}
