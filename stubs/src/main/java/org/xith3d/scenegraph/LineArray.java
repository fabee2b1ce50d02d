/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

public class LineArray extends Geometry
{
    public LineArray(int vertexCount)
    {
        super(vertexCount);
    }
}
