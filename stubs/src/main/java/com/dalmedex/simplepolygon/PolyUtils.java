/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.simplepolygon;

import java.util.LinkedList;

public class PolyUtils
{
    private static final float TOLERANCE = 0.0001f;

    /**
     * Drops every point that repeats one before it.
     */
    public static void removeDuplicatePoints(LinkedList<javax.vecmath.Point3f> points)
    {
        for (int i = points.size() - 1; i > 0; i--)
        {
            for (int j = 0; j < i; j++)
            {
                if (points.get(i).epsilonEquals(points.get(j), TOLERANCE))
                {
                    points.remove(i);
                    break;
                }
            }
        }
    }
}
