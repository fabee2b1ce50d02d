/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.math;

import javax.vecmath.Vector3d;

/**
 * The plane ax + by + cz + d = 0.
 */
public class Plane3d
{
    private double a;

    private double b;

    private double c;

    private double d;

    public Plane3d()
    {
    }

    public Plane3d(Plane3d plane)
    {
        set(plane.a, plane.b, plane.c, plane.d);
    }

    public Plane3d(Vector3d normal, double d)
    {
        set(normal.x, normal.y, normal.z, d);
    }

    public double getA()
    {
        return a;
    }

    public double getB()
    {
        return b;
    }

    public double getC()
    {
        return c;
    }

    public double getD()
    {
        return d;
    }

    public void set(double a, double b, double c, double d)
    {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public Vector3d getNormal()
    {
        return new Vector3d(a, b, c);
    }

    @Override
    public String toString()
    {
        return "(" + a + ", " + b + ", " + c + ", " + d + ")";
    }
}
