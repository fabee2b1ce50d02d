/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.simplepolygon;

import java.util.List;

import javax.vecmath.Point3d;

import net.dirtt.icelib.undo.iceobjects.VectorWithUndo;

/**
 * A closed outline: its last point joins the first.
 */
public class SimplePolygon
{
    private final VectorWithUndo<Point3d> polyData;

    public SimplePolygon(List<javax.vecmath.Point3f> points)
    {
        polyData = new VectorWithUndo<Point3d>(points.size());
        for (javax.vecmath.Point3f point : points)
        {
            polyData.add(new Point3d(point));
        }
    }

    public VectorWithUndo<Point3d> getPolyData()
    {
        return polyData;
    }
}
