/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.openmali.vecmath2.Tuple3f;

public abstract class Geometry
{
    private final float[] coordinates;

    protected Geometry(int vertexCount)
    {
        coordinates = new float[vertexCount * 3];
    }

    public int getVertexCount()
    {
        return coordinates.length / 3;
    }

    public void setCoordinate(int vertexIndex, Tuple3f point)
    {
        setCoordinate(vertexIndex, point.x(), point.y(), point.z());
    }

    public void setCoordinate(int vertexIndex, float x, float y, float z)
    {
        coordinates[vertexIndex * 3] = x;
        coordinates[vertexIndex * 3 + 1] = y;
        coordinates[vertexIndex * 3 + 2] = z;
    }

    public void getCoordinate(int vertexIndex, Tuple3f point)
    {
        point.set(coordinates[vertexIndex * 3], coordinates[vertexIndex * 3 + 1], coordinates[vertexIndex * 3 + 2]);
    }
}
