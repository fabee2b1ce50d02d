/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.undo.iceobjects;

import javax.vecmath.Point3d;

public class Point3dWithUndo
{
    public Point3dWithUndo()
    {
    }

    public Point3d getCopyPoint()
    {
        return null;
    }

    public void set(double x, double y, double z)
    {
    }
}
