/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.canvas2d;

import java.awt.Color;
import java.awt.Shape;
import net.dirtt.icelib.main.EntityObject;

public class Ice2DShapeNode extends Ice2DNode
{
    public Ice2DShapeNode(String layerName, EntityObject entity, javax.vecmath.Matrix4f matrix, Shape shape)
    {
    }

    public void setColor(Color color)
    {
    }

    public void setStroke(float width)
    {
    }

    public void setFillOpacity(float opacity)
    {
    }

    public void setSelectedStroke(float width)
    {
    }

    public void setShape(Shape shape)
    {
    }

    public void setMatrix(javax.vecmath.Matrix4f matrix)
    {
    }

    public void setPseudoMoveable(boolean moveable)
    {
    }

    public void setFillColor(Color color)
    {
    }
}
