/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.picking;

import org.openmali.vecmath2.Ray3f;
import org.openmali.vecmath2.Vector3f;
import org.xith3d.render.Canvas3D;

public class PickRay extends Ray3f
{
    public PickRay()
    {
    }

    /**
     * The ray from the camera through the pixel, with a unit direction.
     */
    public void recalculate(Canvas3D canvas, int canvasX, int canvasY)
    {
        Vector3f right = new Vector3f();
        Vector3f up = new Vector3f();
        canvas.getView().getAxes(right, up);
        float scale = canvas.getHalfHeightAtUnitDistance();
        getOrigin().set(canvas.getView().getPosition());
        Vector3f direction = getDirection();
        direction.set(canvas.getView().getFacingDirection());
        direction.scaleAdd((2f * canvasX / canvas.getWidth() - 1) * scale * canvas.getWidth() / canvas.getHeight(), right, direction);
        direction.scaleAdd((1 - 2f * canvasY / canvas.getHeight()) * scale, up, direction);
        direction.normalize();
    }
}
