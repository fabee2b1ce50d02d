package com.dalmedex.constellations.ui.draggingregion;

import com.dalmedex.constellations.aspects.constraints.Constraint;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dirtt.utilities.MathUtilities;
import net.dalmedex.vecmath.MathLibraryConversions;

import org.openmali.spatial.bodies.Plane;
import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.openmali.vecmath2.Vector3f;
import org.xith3d.render.Canvas3D;
import org.xith3d.scenegraph.View;

/**
 * Drag region that confines picks to the line through start and end. It intersects the ray with a
 * plane containing that line, projects the hit onto the line, then clamps it according to the
 * constrain type. The plane is built from the view direction, so the line is seen as face-on as
 * possible.
 */
public class LineDraggingRegion extends PlaneDraggingRegion
{
    /**
     * Sets which ends clamp the pick: the segment clamps both ends, the line clamps neither, and
     * each ray type clamps only at the end its branch checks.
     */
    public enum ConstrainType
    {
        ConstrainToSegment,
        ConstrainToLine,
        ConstrainToRayFromStart,
        ConstrainToRayFromEnd
    }

    private Point3d start = null;
    private Point3d end = null;

    private ConstrainType constrainType;

    private View view;

    /**
     * This leaves start and end null, so every pick returns null until setStartAndEndPoints is
     * called.
     */
    protected LineDraggingRegion(Constraint constraintToModify, View view, ConstrainType constrainType)
    {
        super(constraintToModify);
        this.view = view;
        this.constrainType = constrainType;
    }

    public LineDraggingRegion(Constraint constraintToModify, View view, Point3d start, Point3d end, ConstrainType constrainType)
    {
        this(constraintToModify, view, constrainType);
        setStartAndEndPoints(start, end);
    }

    protected void setStartAndEndPoints(Point3d start, Point3d end)
    {
        // The points are copied, so later changes to the caller's points do not move the line.
        this.start = new Point3d(start);
        this.end = new Point3d(end);

        Vector3f vector = new Vector3f((float) (end.x - start.x), (float) (end.y - start.y), (float) (end.z - start.z));
        vector.normalize();

        // basis = view × line is perpendicular to both. normal = basis × line is therefore
        // perpendicular to the line and lies in the plane of the view and line directions. The
        // resulting plane contains the line and faces the viewer as squarely as the line allows.
        Vector3f vDir = view.getFacingDirection();
        Vector3f basis = new Vector3f();
        basis.cross(vDir, vector);

        Vector3f planeNormal = new Vector3f();
        planeNormal.cross(basis, vector);

        float normalX, normalY, normalZ, planeD;

        normalX = planeNormal.x();
        normalY = planeNormal.y();
        normalZ = planeNormal.z();
        // d passes the plane through start, and therefore through the whole line.
        planeD = (float) -(normalX * start.x + normalY * start.y + normalZ * start.z);

        setPlane(new Plane(normalX, normalY, normalZ, planeD));
    }

    public Point3f getPickLocation(Ray3f projectionRay, Canvas3D canvas, int x, int y)
    {
        if (null == start || null == end)
            return null;

        Point3f p1 = super.getPickLocation(projectionRay, canvas, x, y);
        if (null != p1)
        {
            Point3d p2 = MathLibraryConversions.toJavaPoint3d(p1);
            // The plane hit is snapped to the closest point on the infinite line before any
            // clamping.
            p2 = MathUtilities.projectPointOntoLine(start, end, p2);

            if (constrainType != ConstrainType.ConstrainToLine)
            {
                // Normalize
                Vector3d segmentVec = new Vector3d(end);
                segmentVec.sub(start);
                segmentVec.normalize();

                Vector3d startToP2 = new Vector3d(p2);
                startToP2.sub(start);

                // distToStart is the signed distance along the line from start. Example: with
                // start (0,0,0) and end (10,0,0), a projection at (-3,0,0) gives -3, which clamps
                // to start for segment or ray-from-start. A projection at (14,0,0) gives 14 > 10,
                // which clamps to end for segment or ray-from-end.
                double distToStart = startToP2.dot(segmentVec);
                if (distToStart < 0.0)
                {
                    if ((constrainType == ConstrainType.ConstrainToSegment) || (constrainType == ConstrainType.ConstrainToRayFromStart))
                        p2 = start;
                }
                else if (distToStart > start.distance(end))
                {
                    if ((constrainType == ConstrainType.ConstrainToSegment) || (constrainType == ConstrainType.ConstrainToRayFromEnd))
                        p2 = end;
                }
            }
            return new Point3f((float)p2.x, (float)p2.y, (float)p2.z);
        }
        else    // We missed the plane.
        {
            return null;
        }

    }

    /**
     * True only when both points lie within 0.001 of this region's line.
     */
    public boolean isColinear(Point3d c1, Point3d c2)
    {
        if (MathUtilities.isPointOnLine(start, end, c1, false, 0.001f)
                && MathUtilities.isPointOnLine(start, end, c2, false, 0.001f))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
