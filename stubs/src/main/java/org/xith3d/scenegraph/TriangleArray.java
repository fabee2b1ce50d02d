/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

/**
 * Triangles, three vertices each.
 */
public class TriangleArray extends Geometry
{
    public TriangleArray(int vertexCount)
    {
        super(vertexCount);
    }
}
