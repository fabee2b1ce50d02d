package com.dalmedex.constellations.ui.draggingregion;

import com.dalmedex.constellations.aspects.constraints.Constraint;

import javax.vecmath.Point3d;

import org.openmali.vecmath2.Point2i;
import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.render.Canvas3D;
import org.xith3d.scenegraph.View;

/**
 * Drag region that restricts movement to the three world axes through an anchor point. It holds
 * one unbounded line region per axis, each one unit long in x, y or z from the anchor. Each pick
 * asks all three for a point, then keeps the one whose screen projection is nearest the cursor. It
 * reports no constraint.
 */
public class OrthoDraggingRegion implements DraggingRegion
{
    private LineDraggingRegion xAxis;
    private LineDraggingRegion yAxis;
    private LineDraggingRegion zAxis;
    private Point3d p;

    public OrthoDraggingRegion(View view, Point3d p)
    {
        this.p = new Point3d(p);

        // A single scratch point p2 is reset to the anchor before each axis, so each line is
        // exactly one unit along its own axis.
        Point3d p2 = new Point3d(p);
        p2.x += 1.0;
        xAxis = new LineDraggingRegion(null, view, p, p2, LineDraggingRegion.ConstrainType.ConstrainToLine);
        p2.set(p);
        p2.y += 1.0;
        yAxis = new LineDraggingRegion(null, view, p, p2, LineDraggingRegion.ConstrainType.ConstrainToLine);
        p2.set(p);
        p2.z += 1.0;
        zAxis = new LineDraggingRegion(null, view, p, p2, LineDraggingRegion.ConstrainType.ConstrainToLine);
    }

    public Constraint getConstraintToModify()
    {
        return null;
    }

    // Choose the axis pick location that lies closest to the mouse on screen.
    public Point3f getPickLocation(Ray3f projectionRay, Canvas3D canvas, int x, int y)
    {
        Point3f xPos = xAxis.getPickLocation(projectionRay, canvas, x, y);
        Point3f yPos = yAxis.getPickLocation(projectionRay, canvas, x, y);
        Point3f zPos = zAxis.getPickLocation(projectionRay, canvas, x, y);

        Point3f bestPoint = null;
        // The one-element array acts as a mutable best distance shared across the three tryPoint
        // calls. The result is null when all three axes miss.
        long smallestDist[] = new long[1];
        smallestDist[0] = Long.MAX_VALUE;

        bestPoint = tryPoint(canvas, x, y, xPos, smallestDist, bestPoint);
        bestPoint = tryPoint(canvas, x, y, yPos, smallestDist, bestPoint);
        bestPoint = tryPoint(canvas, x, y, zPos, smallestDist, bestPoint);
        return bestPoint;
    }

    /**
     * Squared pixel distance avoids a square root. Example: with the cursor at (100,100), an x
     * point at (103,104) scores 9+16 = 25 and a y point at (100,110) scores 100, so x wins.
     * Because the test is strict, ties keep the earlier axis (x, then y, then z), and a null pos
     * is skipped.
     */
    private Point3f tryPoint(Canvas3D canvas, int x, int y, Point3f pos, long smallestDist[], Point3f bestPoint)
    {
        if (null != pos)
        {
            Point2i p2 = new Point2i();
            canvas.worldToScreen(pos, p2);
            long dist = sqr(p2.x() - x) + sqr(p2.y() - y);
            if (dist < smallestDist[0])
            {
                bestPoint = pos;
                smallestDist[0] = dist;
            }
        }
        return bestPoint;
    }

    private long sqr(long i)
    {
        return i * i;
    }
}
