/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.vecmath2;

/**
 * A ray from getOrigin() along getDirection(); both are live and set in place.
 */
public class Ray3f
{
    private final Point3f origin = new Point3f();

    private final Vector3f direction = new Vector3f();

    public Point3f getOrigin()
    {
        return origin;
    }

    public Vector3f getDirection()
    {
        return direction;
    }
}
