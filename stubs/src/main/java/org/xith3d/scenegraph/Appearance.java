/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import java.util.HashMap;
import java.util.Map;

public class Appearance
{
    private ColoringAttributes coloringAttrs;

    private PolygonAttributes polygonAttrs;

    private final Map<Integer, TextureUnit> textureUnits = new HashMap<>();

    public Appearance()
    {
    }

    public void setColoringAttributes(ColoringAttributes coloringAttrs)
    {
        this.coloringAttrs = coloringAttrs;
    }

    public ColoringAttributes getColoringAttributes()
    {
        return coloringAttrs;
    }

    /**
     * Line attributes are dropped in this stub; Xith3D's Appearance keeps them for drawing.
     */
    public void setLineAttributes(LineAttributes lineAttrs)
    {
    }

    /**
     * Dropped here too; Xith3D keeps them.
     */
    public void setRenderingAttributes(RenderingAttributes renderingAttrs)
    {
    }

    public void setPolygonAttributes(PolygonAttributes polygonAttrs)
    {
        this.polygonAttrs = polygonAttrs;
    }

    public PolygonAttributes getPolygonAttributes()
    {
        return polygonAttrs;
    }

    public void setTextureUnit(int index, TextureUnit textureUnit)
    {
        textureUnits.put(index, textureUnit);
    }

    public TextureUnit getTextureUnit(int index)
    {
        return textureUnits.get(index);
    }
}
