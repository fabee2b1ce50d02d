/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.simplepolygon;

import java.util.LinkedList;
import net.dirtt.icelib.main.OptionObject;
import net.dirtt.icelib.main.TypeObject;
import net.dirtt.icelib.main.TypeableEntity;

public class SimplePolygonEntity extends TypeableEntity
{
    public SimplePolygonEntity(String id, TypeObject newType, OptionObject newOption)
    {
        super(id, newType, newOption);
    }

    protected void createAspects()
    {
        super.createAspects();
        createPolygonHostAspect();
    }

    protected void createPolygonHostAspect()
    {
    }

    public void transferPolygonDataToPolygon(SimplePolygon polygon)
    {
    }

    public void filterPolygonPoints(LinkedList<javax.vecmath.Point3f> shapeWorld)
    {
    }
}
