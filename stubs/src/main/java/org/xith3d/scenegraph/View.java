/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Vector3f;

/**
 * A simple camera in the y-up view space: its position, a unit facing direction and a vertical
 * field of view. It starts above the plan's first quadrant, looking down at 45 degrees onto the
 * plan point (120, 90).
 */
public class View
{
    private final Vector3f facingDirection = new Vector3f(0, -1, -1);

    private final Point3f position = new Point3f(120, 300, 210);

    private final float fieldOfView = (float) Math.PI / 4;

    public View()
    {
        facingDirection.normalize();
    }

    public Vector3f getFacingDirection()
    {
        return facingDirection;
    }

    public Point3f getPosition()
    {
        return position;
    }

    public float getFieldOfView()
    {
        return fieldOfView;
    }

    /**
     * Writes the unit vectors that point right and up on the screen.
     */
    public void getAxes(Vector3f right, Vector3f up)
    {
        right.cross(facingDirection, new Vector3f(0, 1, 0));
        right.normalize();
        up.cross(right, facingDirection);
    }
}
