/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.simplepolygon;

import java.util.LinkedList;

public class PolyUtils
{
    public static void removeDuplicatePoints(LinkedList<javax.vecmath.Point3f> points)
    {
    }
}
