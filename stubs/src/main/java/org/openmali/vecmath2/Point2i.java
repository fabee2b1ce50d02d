/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.vecmath2;

public class Point2i
{
    private int x;

    private int y;

    public Point2i()
    {
    }

    public int x()
    {
        return x;
    }

    public int y()
    {
        return y;
    }

    public void set(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
