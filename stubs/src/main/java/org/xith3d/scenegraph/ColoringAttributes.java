/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.jagatoo.opengl.enums.ShadeModel;
import org.openmali.vecmath2.Colorf;

public class ColoringAttributes
{
    public static final ShadeModel NICEST = ShadeModel.NICEST;

    private Colorf color;

    public ColoringAttributes(Colorf color, ShadeModel shadeModel)
    {
        this.color = color;
    }

    public Colorf getColor()
    {
        return color;
    }

    public void setColor(Colorf color)
    {
        this.color = color;
    }
}
