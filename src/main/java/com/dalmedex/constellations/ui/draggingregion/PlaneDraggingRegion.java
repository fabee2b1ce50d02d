/*
 * Drag region that picks by intersecting the projection ray with one plane. It returns the hit
 * point, or null when the plane is unset or the ray misses it, and it exposes the constraint it
 * was given.
 */
package com.dalmedex.constellations.ui.draggingregion;

import com.dalmedex.constellations.aspects.constraints.Constraint;

import org.openmali.spatial.bodies.Plane;
import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.render.Canvas3D;

public class PlaneDraggingRegion implements DraggingRegion
{
    private Plane plane;

    private Constraint constraintToModify;

    /**
     * This leaves the plane null for subclasses, which set it later through setPlane. Until then,
     * picks return null.
     */
    protected PlaneDraggingRegion(Constraint constraintToModify)
    {
        this.constraintToModify = constraintToModify;
        plane = null;
    }

    public PlaneDraggingRegion(Constraint constraintToModify, Plane plane)
    {
        this(constraintToModify);
        setPlane(plane);
    }

    public Point3f getPickLocation(Ray3f projectionRay, Canvas3D canvas, int x, int y)
    {
        if (null != plane)
        {
            Point3f p = new Point3f();
            if (plane.intersects(projectionRay, p))
            {
                return p;
            }
        }

        return null;
    }

    /**
     * Marked final, so subclasses can replace the plane but cannot change how it is stored.
     */
    protected final void setPlane(Plane plane)
    {
        this.plane = plane;
    }

    public Constraint getConstraintToModify()
    {
        return constraintToModify;
    }
}
