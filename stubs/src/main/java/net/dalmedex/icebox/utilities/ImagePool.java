/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.utilities;

import java.io.File;
import java.io.IOException;
import org.xith3d.scenegraph.Texture2D;

public class ImagePool
{
    public static ImagePool getImagePool()
    {
        return null;
    }

    public Texture2D getTexture(File file, boolean flag) throws IOException
    {
        return null;
    }
}
