/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Vector3f;

public class View
{
    private final Vector3f facingDirection = new Vector3f(0, 0, -1);

    private final Point3f position = new Point3f();

    public Vector3f getFacingDirection()
    {
        return facingDirection;
    }

    public Point3f getPosition()
    {
        return position;
    }
}
