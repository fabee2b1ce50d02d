/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.openmali.vecmath2.Tuple3f;

public abstract class Geometry
{
    public void setCoordinate(int vertexIndex, Tuple3f point)
    {
    }

    public void setCoordinate(int vertexIndex, float x, float y, float z)
    {
    }
}
