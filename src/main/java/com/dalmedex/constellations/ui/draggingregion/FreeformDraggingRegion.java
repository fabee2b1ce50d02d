package com.dalmedex.constellations.ui.draggingregion;

import com.dalmedex.constellations.aspects.constraints.Constraint;

import javax.vecmath.Point3d;

import org.openmali.spatial.bodies.Plane;
import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.openmali.vecmath2.Vector3f;
import org.xith3d.render.Canvas3D;
import org.xith3d.scenegraph.View;

/**
 * Finds a drag point by trying regions in a fixed fallback order. First comes the main region:
 * per-axis lines through the anchor when ortho dragging with an anchor, otherwise the current pick
 * plane. Next comes a shared ground plane y = 0, and last a vertical plane facing the camera 600
 * units ahead. The first non-null hit wins, and no constraint is reported.
 */
public class FreeformDraggingRegion implements DraggingRegion
{
    // Static so that only one is generated.
    private static PlaneDraggingRegion backupGroundPlane = new PlaneDraggingRegion(null, new Plane(0f, 1f, 0f, 0f));

    private DraggingRegion mainDraggingRegion;
    private PlaneDraggingRegion backupPlane;

    public FreeformDraggingRegion(View view, Plane currentPickPlane, boolean isOrthoDragging, Point3d anchorPoint)
    {
        // Ortho mode needs an anchor point, so with a null anchor it falls back to the pick plane.
        if (isOrthoDragging && null != anchorPoint)
            mainDraggingRegion = new OrthoDraggingRegion(view, anchorPoint);
        else
            mainDraggingRegion = new PlaneDraggingRegion(null, currentPickPlane);

        // Zeroing y flattens the view direction, which keeps the backup plane vertical.
        Vector3f viewDir = new Vector3f(view.getFacingDirection());
        viewDir.y(0);

        viewDir.normalize();
        // Example: a camera at (0,100,0) facing (0,-0.6,0.8) gives a flattened direction of
        // (0,0,1). That puts the plane point at (0,100,600), the normal at (0,0,-1) and d at 600,
        // so the plane is z = 600.
        float planeDistToCam = 600.0f;
        Point3f planePoint = new Point3f(view.getPosition());
        viewDir.mul(planeDistToCam);
        planePoint.add(viewDir);

        Vector3f normal = new Vector3f(viewDir);
        normal.negate();
        normal.normalize();
        // d is set so that the plane equation n·x + d = 0 holds at planePoint.
        float planeD = -(normal.x() * planePoint.x() + normal.y() * planePoint.y() + normal.z() * planePoint.z());
        backupPlane = new PlaneDraggingRegion(null, new Plane(normal.x(), normal.y(), normal.z(), planeD));

    }

    public Constraint getConstraintToModify()
    {
        return null;
    }

    public Point3f getPickLocation(Ray3f projectionRay, Canvas3D canvas, int x, int y)
    {
        Point3f p = mainDraggingRegion.getPickLocation(projectionRay, canvas, x, y);
        if (null == p)
            p = backupGroundPlane.getPickLocation(projectionRay, canvas, x, y);
        if (null == p)
            p = backupPlane.getPickLocation(projectionRay, canvas, x, y);
        return p;
    }
}
