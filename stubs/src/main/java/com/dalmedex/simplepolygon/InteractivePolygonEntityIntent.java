/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.simplepolygon;

import net.dirtt.icelib.main.interactive.InteractiveIntent;

public class InteractivePolygonEntityIntent extends InteractiveIntent
{
    public InteractivePolygonEntityIntent(SimplePolygonEntity entity, Object second)
    {
    }

    public void setMinPoints(int minPoints)
    {
    }
}
