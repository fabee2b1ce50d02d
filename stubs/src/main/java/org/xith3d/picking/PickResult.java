/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.picking;

import org.openmali.vecmath2.Tuple3f;

public class PickResult
{
    public org.xith3d.scenegraph.Node getNode()
    {
        return null;
    }

    public Tuple3f getPos()
    {
        return null;
    }

    public float getMinimumDistance()
    {
        return 0;
    }
}
