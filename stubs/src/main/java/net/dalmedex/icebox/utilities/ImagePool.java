/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.utilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.xith3d.scenegraph.Texture2D;

/**
 * Textures loaded from image files, each file loaded once.
 */
public class ImagePool
{
    private static final ImagePool POOL = new ImagePool();

    private final Map<File, Texture2D> textures = new HashMap<File, Texture2D>();

    public static ImagePool getImagePool()
    {
        return POOL;
    }

    public synchronized Texture2D getTexture(File file, boolean flag) throws IOException
    {
        Texture2D texture = textures.get(file);
        if (texture == null)
        {
            BufferedImage image = ImageIO.read(file);
            if (image == null)
            {
                throw new IOException("Not an image: " + file);
            }
            texture = new Texture2D(image);
            textures.put(file, texture);
        }
        return texture;
    }
}
