/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

public class TextureUnit
{
    private Texture2D texture;

    private TextureAttributes textureAttributes;

    public TextureUnit()
    {
    }

    public TextureUnit(Texture2D texture, TextureAttributes textureAttributes)
    {
        this.texture = texture;
        this.textureAttributes = textureAttributes;
    }

    public Texture2D getTexture()
    {
        return texture;
    }

    public TextureAttributes getTextureAttributes()
    {
        return textureAttributes;
    }
}
