/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.mesh;

import com.dalmedex.polyhedron.points.MeshPoint3d;
import java.awt.Color;
import java.util.List;
import javax.vecmath.Matrix4d;
import org.xith3d.scenegraph.Group;
import org.xith3d.scenegraph.Shape3D;

public class PolyhedronMesh
{
    public PolyhedronMesh(PolyhedronMeshHost host)
    {
    }

    public void clear()
    {
    }

    public void setupPoints(MeshPoint3d[] points)
    {
    }

    public List<MeshPoint3d> getPoints()
    {
        return null;
    }

    public void setupFace(int[] pointIndices)
    {
    }

    public void facesCompleteAndCalculate()
    {
    }

    public void setWasChangedThisSolve(boolean changed)
    {
    }

    public void checkIfReady()
    {
    }

    public void setAsDegenerateStateAndCalculate()
    {
    }

    public int getNumberOfFaces()
    {
        return 0;
    }

    public Shape3D getSelectedShape3D(Color selectedColor)
    {
        return null;
    }

    public void draw3D(String name, int listenerId, Group group, boolean flag, Color color, PolyhedronMesh.DrawStyle drawStyle)
    {
    }

    public void set2DDrawStyle(PolyhedronMesh.DrawStyle drawStyle)
    {
    }

    public void transform(Matrix4d matrix)
    {
    }

    public enum DrawStyle
    {
        Solid, Lines, SolidWithLines
    }

    public static class FaceFinishManager
    {
        public FaceFinishManager()
        {
        }

        public void addFace(int faceIndex, int finishIndex, String finishName, javax.vecmath.Matrix4f matrix)
        {
        }
    }
}
