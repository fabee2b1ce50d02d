/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.math;

import javax.vecmath.Vector3d;

public class Plane3d
{
    public Plane3d()
    {
    }

    public Plane3d(Plane3d plane)
    {
    }

    public Plane3d(Vector3d normal, double d)
    {
    }

    public double getA()
    {
        return 0;
    }

    public double getB()
    {
        return 0;
    }

    public double getC()
    {
        return 0;
    }

    public double getD()
    {
        return 0;
    }

    public void set(double a, double b, double c, double d)
    {
    }

    public Vector3d getNormal()
    {
        return null;
    }
}
