/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.ice3dviewer;

import java.awt.Component;
import org.xith3d.render.Canvas3D;
import org.xith3d.scenegraph.Group;
import org.xith3d.scenegraph.TextureUnit;
import org.xith3d.scenegraph.View;

public class ControlView3D
{
    public static ControlView3D getAnInstance()
    {
        return null;
    }

    public static TextureUnit getGradienTexture()
    {
        return null;
    }

    public Component getCanvasListener()
    {
        return null;
    }

    public Group getRoot()
    {
        return null;
    }

    public View getView()
    {
        return null;
    }

    public Canvas3D getCanvas()
    {
        return null;
    }
}
