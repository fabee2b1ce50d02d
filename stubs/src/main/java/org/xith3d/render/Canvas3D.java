/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.render;

import org.openmali.vecmath2.Point2i;
import org.openmali.vecmath2.Tuple3f;
import org.openmali.vecmath2.Vector3f;
import org.xith3d.scenegraph.View;

/**
 * The canvas a view is seen through: a size in pixels, y down.
 */
public class Canvas3D
{
    private final View view;

    private final int width;

    private final int height;

    public Canvas3D(View view, int width, int height)
    {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    public View getView()
    {
        return view;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Half the screen's height, in world units, at one unit in front of the camera.
     */
    public float getHalfHeightAtUnitDistance()
    {
        return (float) Math.tan(view.getFieldOfView() / 2);
    }

    /**
     * The pixel the world point shows at: the inverse of PickRay.recalculate.
     */
    public void worldToScreen(Tuple3f world, Point2i screen)
    {
        Vector3f right = new Vector3f();
        Vector3f up = new Vector3f();
        view.getAxes(right, up);
        Vector3f d = new Vector3f(world);
        d.sub(view.getPosition());
        float scale = getHalfHeightAtUnitDistance() * d.dot(view.getFacingDirection());
        screen.set(Math.round((1 + d.dot(right) * height / (scale * width)) * width / 2),
                Math.round((1 - d.dot(up) / scale) * height / 2));
    }
}
