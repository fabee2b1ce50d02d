/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.jagatoo.opengl.enums.DrawMode;
import org.jagatoo.opengl.enums.FaceCullMode;

public class PolygonAttributes
{
    public static final DrawMode POLYGON_LINE = DrawMode.LINE;

    public static final FaceCullMode CULL_NONE = FaceCullMode.NONE;

    private final DrawMode drawMode;

    public PolygonAttributes(DrawMode drawMode, FaceCullMode faceCullMode, float polygonOffset)
    {
        this.drawMode = drawMode;
    }

    public DrawMode getDrawMode()
    {
        return drawMode;
    }
}
