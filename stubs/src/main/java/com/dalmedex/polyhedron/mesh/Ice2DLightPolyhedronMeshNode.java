/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.mesh;

import com.dalmedex.polyhedron.points.MeshPoint3d;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import net.dirtt.icebox.canvas2d.Ice2DNode;
import net.dirtt.icelib.main.EntityObject;

/**
 * Meshes in plan coordinates, painted as the edges of their faces seen from above.
 */
public class Ice2DLightPolyhedronMeshNode extends Ice2DNode
{
    private final PolyhedronMesh[] meshes;

    public Ice2DLightPolyhedronMeshNode(EntityObject entity, PolyhedronMesh[] meshes, int a, int b, String layerName)
    {
        this.meshes = meshes;
    }

    public void setSingleLinePickable(boolean pickable)
    {
    }

    protected void paint(Graphics2D g)
    {
        g.setColor(Color.BLACK);
        for (PolyhedronMesh mesh : meshes)
        {
            for (int[] face : mesh.faces)
            {
                Path2D.Double outline = new Path2D.Double();
                for (int index : face)
                {
                    MeshPoint3d p = mesh.getPoints().get(index);
                    if (outline.getCurrentPoint() == null)
                    {
                        outline.moveTo(p.x, p.y);
                    }
                    else
                    {
                        outline.lineTo(p.x, p.y);
                    }
                }
                outline.closePath();
                g.draw(outline);
            }
        }
    }
}
