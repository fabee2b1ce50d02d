/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.vecmath2;

/**
 * set, add, sub, negate and scaleAdd (this = factor * this + tuple) come from javax.vecmath.
 */
public abstract class Tuple3f extends javax.vecmath.Tuple3f
{
    protected Tuple3f()
    {
    }

    protected Tuple3f(float x, float y, float z)
    {
        super(x, y, z);
    }

    public float x()
    {
        return x;
    }

    public float y()
    {
        return y;
    }

    public float z()
    {
        return z;
    }

    public void y(float y)
    {
        this.y = y;
    }

    public void mul(float factor)
    {
        scale(factor);
    }
}
