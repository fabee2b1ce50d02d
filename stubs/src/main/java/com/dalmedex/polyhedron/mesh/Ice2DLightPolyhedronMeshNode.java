/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.mesh;

import net.dirtt.icebox.canvas2d.Ice2DNode;
import net.dirtt.icelib.main.EntityObject;

public class Ice2DLightPolyhedronMeshNode extends Ice2DNode
{
    public Ice2DLightPolyhedronMeshNode(EntityObject entity, PolyhedronMesh[] meshes, int a, int b, String layerName)
    {
    }

    public void setSingleLinePickable(boolean pickable)
    {
    }
}
