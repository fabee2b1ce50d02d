/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class MathUtilities
{
    private static final double PARALLEL = 1e-12;

    public static Point3d getPointAlongVector(double distance, Point3d start, Point3d end)
    {
        Vector3d dir = new Vector3d(end);
        dir.sub(start);
        dir.normalize();
        Point3d p = new Point3d(start);
        p.scaleAdd(distance, dir, p);
        return p;
    }

    public static Matrix4d createRotationMatrixAboutAxis(double angleDegrees, Vector3d axis)
    {
        Matrix4d m = new Matrix4d();
        m.set(new AxisAngle4d(axis, Math.toRadians(angleDegrees)));
        return m;
    }

    /**
     * The frame's matrix: its columns are the axes and the origin, so it takes coordinates in the
     * new space to world coordinates (its inverse takes world coordinates into the new space).
     */
    public static Matrix4d getMatrixToNewSpace(Point3d origin, Vector3d xAxis, Vector3d yAxis, Vector3d zAxis)
    {
        return new Matrix4d(xAxis.x, yAxis.x, zAxis.x, origin.x,
                xAxis.y, yAxis.y, zAxis.y, origin.y,
                xAxis.z, yAxis.z, zAxis.z, origin.z,
                0, 0, 0, 1);
    }

    /** Projection of point on the infinite line through lineStart and lineEnd. */
    public static Point3d projectPointOntoLine(Point3d lineStart, Point3d lineEnd, Point3d point)
    {
        Vector3d dir = new Vector3d(lineEnd);
        dir.sub(lineStart);
        Vector3d toPoint = new Vector3d(point);
        toPoint.sub(lineStart);
        Point3d p = new Point3d(lineStart);
        p.scaleAdd(toPoint.dot(dir) / dir.lengthSquared(), dir, p);
        return p;
    }

    /**
     * The point where segments a1-a2 and b1-b2 meet within tolerance, or null. For collinear
     * segments it is the first of a1, a2, b1, b2 that lies on the other segment. flag is unused.
     */
    public static Point3d getIntersectionPoint(Point3d a1, Point3d a2, Point3d b1, Point3d b2, boolean flag, float tolerance)
    {
        Vector3d u = new Vector3d(a2);
        u.sub(a1);
        Vector3d v = new Vector3d(b2);
        v.sub(b1);
        Vector3d w = new Vector3d(a1);
        w.sub(b1);
        double a = u.dot(u), b = u.dot(v), c = v.dot(v), d = u.dot(w), e = v.dot(w);
        double den = a * c - b * b;
        Point3d[] candidates;
        if (den <= PARALLEL * a * c)
        {
            candidates = new Point3d[] {a1, a2, b1, b2};
        }
        else
        {
            Point3d p = new Point3d(a1);
            p.scaleAdd((b * e - c * d) / den, u, p);
            candidates = new Point3d[] {p};
        }
        for (Point3d p : candidates)
        {
            if (distanceToSegment(p, a1, a2) <= tolerance && distanceToSegment(p, b1, b2) <= tolerance)
            {
                return new Point3d(p);
            }
        }
        return null;
    }

    private static double distanceToSegment(Point3d p, Point3d s1, Point3d s2)
    {
        Vector3d dir = new Vector3d(s2);
        dir.sub(s1);
        Vector3d toPoint = new Vector3d(p);
        toPoint.sub(s1);
        double len2 = dir.lengthSquared();
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, toPoint.dot(dir) / len2));
        Point3d q = new Point3d(s1);
        q.scaleAdd(t, dir, q);
        return q.distance(p);
    }

    public static boolean isSameDouble(double a, double b, float tolerance)
    {
        return Math.abs(a - b) <= tolerance;
    }

    /**
     * NO_INTERSECTION: the lines miss, are parallel apart, or meet behind the ray origin.
     * INTERSECT_INFINITE: ray and segment are collinear, or the ray meets the line beyond the
     * segment's ends. INTERSECT: the ray hits the segment. Any hit is written into intersection.
     */
    public static MathUtilities.LineIntersectionType rayIntersectsLine(Point3d rayOrigin, Vector3d rayDirection, Point3d lineStart, Point3d lineEnd, Point3d intersection)
    {
        final double tolerance = 1e-5;
        Vector3d v = new Vector3d(lineEnd);
        v.sub(lineStart);
        Vector3d w = new Vector3d(rayOrigin);
        w.sub(lineStart);
        double a = rayDirection.dot(rayDirection), b = rayDirection.dot(v), c = v.dot(v);
        double d = rayDirection.dot(w), e = v.dot(w);
        double den = a * c - b * b;
        if (den <= PARALLEL * a * c)
        {
            Vector3d off = new Vector3d(w);
            off.scaleAdd(-e / c, v, off);
            return off.length() <= tolerance ? LineIntersectionType.INTERSECT_INFINITE : LineIntersectionType.NO_INTERSECTION;
        }
        double t = (b * e - c * d) / den;
        double s = (a * e - b * d) / den;
        Point3d onRay = new Point3d(rayOrigin);
        onRay.scaleAdd(t, rayDirection, onRay);
        Point3d onLine = new Point3d(lineStart);
        onLine.scaleAdd(s, v, onLine);
        if (t < 0 || onRay.distance(onLine) > tolerance)
        {
            return LineIntersectionType.NO_INTERSECTION;
        }
        intersection.set(onLine);
        return s < 0 || s > 1 ? LineIntersectionType.INTERSECT_INFINITE : LineIntersectionType.INTERSECT;
    }

    public static double roundDouble(double value, int decimals)
    {
        double factor = Math.pow(10, decimals);
        return Math.round(value * factor) / factor;
    }

    /** Whether point lies on the infinite line through lineStart and lineEnd. flag is unused. */
    public static boolean isPointOnLine(Point3d lineStart, Point3d lineEnd, Point3d point, boolean flag, float tolerance)
    {
        return projectPointOntoLine(lineStart, lineEnd, point).distance(point) <= tolerance;
    }

    public enum LineIntersectionType
    {
        NO_INTERSECTION, INTERSECT, INTERSECT_INFINITE
    }
}
