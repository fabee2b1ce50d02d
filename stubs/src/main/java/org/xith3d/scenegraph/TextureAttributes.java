/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.jagatoo.opengl.enums.TextureMode;

public class TextureAttributes
{
    private final TextureMode textureMode;

    private final javax.media.j3d.Transform3D textureTransform;

    public TextureAttributes(TextureMode textureMode, javax.media.j3d.Transform3D textureTransform)
    {
        this.textureMode = textureMode;
        this.textureTransform = textureTransform;
    }

    public TextureMode getTextureMode()
    {
        return textureMode;
    }

    public javax.media.j3d.Transform3D getTextureTransform()
    {
        return textureTransform;
    }
}
