/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.mesh;

import org.xith3d.scenegraph.Appearance;

public interface PolyhedronMeshHost
{
    void createShapeAppearance(PolyhedronMesh mesh, Appearance app, int listenerId);

    void createLineAppearance(PolyhedronMesh mesh, Appearance app);

    String getId();

    javax.vecmath.Matrix4f getEntWorldSpaceMatrix();

    PolyhedronMesh.DrawStyle getElevationDrawStyle();

    PolyhedronMesh getMesh();

    BoundingPlaneInterface findBoundingPlaneById(String boundingPlaneId);

    boolean addNoiseMap();

    PolyhedronMesh.FaceFinishManager getFaceFinishManager();
}
