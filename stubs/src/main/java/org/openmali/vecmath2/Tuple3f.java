/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.vecmath2;

public class Tuple3f
{
    public float x()
    {
        return 0;
    }

    public float y()
    {
        return 0;
    }

    public float z()
    {
        return 0;
    }

    public void y(float y)
    {
    }

    public void set(float x, float y, float z)
    {
    }

    public void set(Tuple3f tuple)
    {
    }

    public void add(Tuple3f tuple)
    {
    }

    public void sub(Tuple3f tuple)
    {
    }

    public void mul(float factor)
    {
    }

    public void negate()
    {
    }

    public void scaleAdd(float factor, Tuple3f tuple)
    {
    }
}
