/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.undo.iceobjects;

import javax.vecmath.Point3d;

public class Point3dWithUndo
{
    private final Point3d point = new Point3d();

    public Point3dWithUndo()
    {
    }

    public Point3d getCopyPoint()
    {
        return new Point3d(point);
    }

    public void set(double x, double y, double z)
    {
        point.set(x, y, z);
    }

    public String toString()
    {
        return point.toString();
    }
}
