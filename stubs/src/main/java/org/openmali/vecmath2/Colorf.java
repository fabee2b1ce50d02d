/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.vecmath2;

import java.awt.Color;

public class Colorf
{
    public static final Colorf DARK_GRAY = new Colorf(Color.DARK_GRAY);

    public static final Colorf RED = new Colorf(Color.RED);

    public static final Colorf BLUE = new Colorf(Color.BLUE);

    public static final Colorf GREEN = new Colorf(Color.GREEN);

    public static final Colorf YELLOW = new Colorf(Color.YELLOW);

    private final float r;

    private final float g;

    private final float b;

    private final float a;

    public Colorf(Color color)
    {
        r = color.getRed() / 255f;
        g = color.getGreen() / 255f;
        b = color.getBlue() / 255f;
        a = color.getAlpha() / 255f;
    }

    public float r()
    {
        return r;
    }

    public float g()
    {
        return g;
    }

    public float b()
    {
        return b;
    }

    public float a()
    {
        return a;
    }
}
