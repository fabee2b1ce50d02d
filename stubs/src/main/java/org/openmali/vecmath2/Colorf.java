/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.vecmath2;

import java.awt.Color;

public class Colorf
{
    public static final Colorf DARK_GRAY = null;

    public static final Colorf RED = null;

    public static final Colorf BLUE = null;

    public static final Colorf GREEN = null;

    public static final Colorf YELLOW = null;

    public Colorf(Color color)
    {
    }
}
