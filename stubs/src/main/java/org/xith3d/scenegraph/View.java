/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

public class View
{
    public org.openmali.vecmath2.Vector3f getFacingDirection()
    {
        return null;
    }

    public org.openmali.vecmath2.Point3f getPosition()
    {
        return null;
    }
}
