/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.ice3dviewer;

import org.jagatoo.opengl.enums.FaceCullMode;
import org.jagatoo.opengl.enums.ShadeModel;
import org.jagatoo.opengl.enums.TestFunction;
import org.jagatoo.opengl.enums.TextureMode;
import org.openmali.vecmath2.Colorf;
import org.xith3d.scenegraph.ColoringAttributes;
import org.xith3d.scenegraph.PolygonAttributes;
import org.xith3d.scenegraph.RenderingAttributes;
import org.xith3d.scenegraph.Texture2D;
import org.xith3d.scenegraph.TextureAttributes;
import org.xith3d.scenegraph.TextureUnit;

public class Ice3dAppearance
{
    public static ColoringAttributes getNewOrExistingColoringAttributes(Colorf color)
    {
        return getNewOrExistingColoringAttributes(color, ColoringAttributes.NICEST);
    }

    public static ColoringAttributes getNewOrExistingColoringAttributes(Colorf color, ShadeModel shadeModel)
    {
        return new ColoringAttributes(color, shadeModel);
    }

    public static RenderingAttributes getNewOrExistingRenderingAttributes(boolean depthBufferEnable, boolean depthBufferWriteEnable, float alphaTestValue, TestFunction depthTestFunction)
    {
        return new RenderingAttributes(depthBufferEnable, depthBufferWriteEnable, alphaTestValue, depthTestFunction);
    }

    public static PolygonAttributes getNewOrExistingPolygonAttributes(org.jagatoo.opengl.enums.DrawMode drawMode, FaceCullMode faceCullMode)
    {
        return getNewOrExistingPolygonAttributes(drawMode, faceCullMode, 0f);
    }

    public static PolygonAttributes getNewOrExistingPolygonAttributes(org.jagatoo.opengl.enums.DrawMode drawMode, FaceCullMode faceCullMode, float polygonOffset)
    {
        return new PolygonAttributes(drawMode, faceCullMode, polygonOffset);
    }

    public static TextureAttributes getNewOrExistingTextureAttributes(TextureMode textureMode, javax.media.j3d.Transform3D textureTransform)
    {
        return new TextureAttributes(textureMode, textureTransform);
    }

    public static TextureUnit getNewOrExistingTextureUnit(Texture2D texture, TextureAttributes textureAttributes)
    {
        return new TextureUnit(texture, textureAttributes);
    }

    public static TextureUnit getNewOrExistingTextureUnit()
    {
        return new TextureUnit();
    }
}
