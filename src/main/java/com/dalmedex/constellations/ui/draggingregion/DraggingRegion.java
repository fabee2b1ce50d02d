/*
 * Contract for a drag target: it maps a projection ray and cursor position to a world point, or
 * null when nothing is hit.
 */
package com.dalmedex.constellations.ui.draggingregion;

import com.dalmedex.constellations.aspects.constraints.Constraint;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.render.Canvas3D;

public interface DraggingRegion
{
    Constraint getConstraintToModify();

    Point3f getPickLocation(Ray3f projectionRay, Canvas3D canvas, int x, int y);
}
