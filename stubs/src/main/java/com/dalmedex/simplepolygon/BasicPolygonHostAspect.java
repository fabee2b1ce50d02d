/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.simplepolygon;

public class BasicPolygonHostAspect implements PolygonHostAspect
{
    public BasicPolygonHostAspect(SimplePolygonEntity entity, boolean flag)
    {
    }
}
