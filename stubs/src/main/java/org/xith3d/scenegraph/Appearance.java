/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

public class Appearance
{
    public Appearance()
    {
    }

    public void setColoringAttributes(ColoringAttributes coloringAttrs)
    {
    }

    public ColoringAttributes getColoringAttributes()
    {
        return null;
    }

    public void setLineAttributes(LineAttributes lineAttrs)
    {
    }

    public void setRenderingAttributes(RenderingAttributes renderingAttrs)
    {
    }

    public void setPolygonAttributes(PolygonAttributes polygonAttrs)
    {
    }

    public void setTextureUnit(int index, TextureUnit textureUnit)
    {
    }

    public TextureUnit getTextureUnit(int index)
    {
        return null;
    }
}
