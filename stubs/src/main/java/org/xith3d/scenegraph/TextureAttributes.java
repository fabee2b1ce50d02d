/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.jagatoo.opengl.enums.TextureMode;

public class TextureAttributes
{

    private final javax.media.j3d.Transform3D textureTransform;

    public TextureAttributes(TextureMode textureMode, javax.media.j3d.Transform3D textureTransform)
    {
        this.textureTransform = textureTransform;
    }

    public javax.media.j3d.Transform3D getTextureTransform()
    {
        return textureTransform;
    }
}
