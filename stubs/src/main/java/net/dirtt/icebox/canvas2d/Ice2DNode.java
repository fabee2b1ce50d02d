/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.canvas2d;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Something the plan view paints.
 */
public class Ice2DNode
{
    Ice2DContainer parent;

    public void removeFromParent()
    {
        if (parent != null)
        {
            parent.remove(this);
            parent = null;
        }
    }

    /**
     * Paints the node in plan coordinates.
     */
    protected void paint(Graphics2D g)
    {
    }

    /**
     * The plan part (x and y) of an entity's matrix.
     */
    protected static AffineTransform toPlan(javax.vecmath.Matrix4f matrix)
    {
        return new AffineTransform(matrix.m00, matrix.m10, matrix.m01, matrix.m11, matrix.m03, matrix.m13);
    }
}
