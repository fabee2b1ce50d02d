/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.simplepolygon;

import net.dirtt.icelib.main.interactive.InteractiveIntent;

/**
 * How the host's drawing tool draws a polygon entity: at least getMinPoints() points.
 */
public class InteractivePolygonEntityIntent extends InteractiveIntent
{
    private int minPoints = 3;

    public InteractivePolygonEntityIntent(SimplePolygonEntity entity, Object second)
    {
    }

    public void setMinPoints(int minPoints)
    {
        this.minPoints = minPoints;
    }

    public int getMinPoints()
    {
        return minPoints;
    }
}
