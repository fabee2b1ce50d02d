/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class MathUtilities
{
    public static Point3d getPointAlongVector(double distance, Point3d start, Point3d end)
    {
        return null;
    }

    public static Matrix4d createRotationMatrixAboutAxis(double angleDegrees, Vector3d axis)
    {
        return null;
    }

    public static Matrix4d getMatrixToNewSpace(Point3d origin, Vector3d xAxis, Vector3d yAxis, Vector3d zAxis)
    {
        return null;
    }

    public static Point3d projectPointOntoLine(Point3d lineStart, Point3d lineEnd, Point3d point)
    {
        return null;
    }

    public static Point3d getIntersectionPoint(Point3d a1, Point3d a2, Point3d b1, Point3d b2, boolean flag, float tolerance)
    {
        return null;
    }

    public static boolean isSameDouble(double a, double b, float tolerance)
    {
        return false;
    }

    public static MathUtilities.LineIntersectionType rayIntersectsLine(Point3d rayOrigin, Vector3d rayDirection, Point3d lineStart, Point3d lineEnd, Point3d intersection)
    {
        return null;
    }

    public static double roundDouble(double value, int decimals)
    {
        return 0;
    }

    public static boolean isPointOnLine(Point3d lineStart, Point3d lineEnd, Point3d point, boolean flag, float tolerance)
    {
        return false;
    }

    public enum LineIntersectionType
    {
        NO_INTERSECTION, INTERSECT_INFINITE
    }
}
