/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.utilities;

import java.awt.Image;
import java.awt.Toolkit;

public class ImageUtilities
{
    public static Image loadImage(String path)
    {
        return Toolkit.getDefaultToolkit().getImage(path);
    }
}
