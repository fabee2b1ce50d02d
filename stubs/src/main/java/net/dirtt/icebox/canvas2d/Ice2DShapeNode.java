/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.canvas2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

import net.dirtt.icelib.main.EntityObject;

/**
 * A shape of an entity, placed by the entity's matrix, filled and outlined.
 */
public class Ice2DShapeNode extends Ice2DNode
{
    private Shape shape;
    private javax.vecmath.Matrix4f matrix;
    private Color color = Color.BLACK;
    private Color fillColor;
    private float fillOpacity = 1f;
    private float stroke = 1f;

    public Ice2DShapeNode(String layerName, EntityObject entity, javax.vecmath.Matrix4f matrix, Shape shape)
    {
        this.matrix = matrix;
        this.shape = shape;
    }

    protected void paint(Graphics2D g)
    {
        Shape placed = toPlan(matrix).createTransformedShape(shape);
        if (fillColor != null)
        {
            g.setColor(new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), Math.round(fillOpacity * 255)));
            g.fill(placed);
        }
        g.setColor(color);
        g.setStroke(new BasicStroke(stroke));
        g.draw(placed);
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public void setStroke(float width)
    {
        stroke = width;
    }

    public void setFillOpacity(float opacity)
    {
        fillOpacity = opacity;
    }

    public void setSelectedStroke(float width)
    {
    }

    public void setShape(Shape shape)
    {
        this.shape = shape;
    }

    public void setMatrix(javax.vecmath.Matrix4f matrix)
    {
        this.matrix = matrix;
    }

    public void setPseudoMoveable(boolean moveable)
    {
    }

    public void setFillColor(Color color)
    {
        fillColor = color;
    }
}
