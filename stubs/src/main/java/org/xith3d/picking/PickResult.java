/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.picking;

import org.openmali.vecmath2.Tuple3f;

/**
 * A picked shape, the world point hit and its distance from the camera.
 */
public class PickResult
{
    private final org.xith3d.scenegraph.Node node;

    private final Tuple3f pos;

    private final float distance;

    public PickResult(org.xith3d.scenegraph.Node node, Tuple3f pos, float distance)
    {
        this.node = node;
        this.pos = pos;
        this.distance = distance;
    }

    public org.xith3d.scenegraph.Node getNode()
    {
        return node;
    }

    public Tuple3f getPos()
    {
        return pos;
    }

    public float getMinimumDistance()
    {
        return distance;
    }
}
