/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.mesh;

import com.dalmedex.polyhedron.points.MeshPoint3d;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.vecmath.Matrix4d;
import org.openmali.vecmath2.Colorf;
import org.xith3d.scenegraph.ColoringAttributes;
import org.xith3d.scenegraph.Group;
import org.xith3d.scenegraph.Shape3D;
import org.xith3d.scenegraph.TriangleArray;

/**
 * A polyhedron: its corner points and its faces, each face a list of point indices.
 */
public class PolyhedronMesh
{
    private final PolyhedronMeshHost host;
    private final List<MeshPoint3d> points = new ArrayList<MeshPoint3d>();
    final List<int[]> faces = new ArrayList<int[]>();

    public PolyhedronMesh(PolyhedronMeshHost host)
    {
        this.host = host;
    }

    public void clear()
    {
        points.clear();
        faces.clear();
    }

    public void setupPoints(MeshPoint3d[] points)
    {
        this.points.addAll(Arrays.asList(points));
    }

    public List<MeshPoint3d> getPoints()
    {
        return points;
    }

    public void setupFace(int[] pointIndices)
    {
        faces.add(pointIndices);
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
        return faces.size();
    }

    /**
     * One shape with every face, in the given colour.
     */
    public Shape3D getSelectedShape3D(Color selectedColor)
    {
        Shape3D shape = new Shape3D(triangles(faces));
        shape.getAppearance(true).setColoringAttributes(new ColoringAttributes(new Colorf(selectedColor), ColoringAttributes.NICEST));
        return shape;
    }

    /**
     * Adds one shape per face to the group, coloured by the host.
     */
    public void draw3D(String name, int listenerId, Group group, boolean flag, Color color, PolyhedronMesh.DrawStyle drawStyle)
    {
        for (int[] face : faces)
        {
            Shape3D shape = new Shape3D(triangles(Arrays.asList(face)));
            host.createShapeAppearance(this, shape.getAppearance(true), listenerId);
            group.addChild(shape);
        }
    }

    /**
     * The faces as triangle fans.
     */
    private TriangleArray triangles(List<int[]> someFaces)
    {
        int count = 0;
        for (int[] face : someFaces)
        {
            count += 3 * (face.length - 2);
        }
        TriangleArray triangles = new TriangleArray(count);
        int vertex = 0;
        for (int[] face : someFaces)
        {
            for (int i = 1; i + 1 < face.length; i++)
            {
                for (int index : new int[] { face[0], face[i], face[i + 1] })
                {
                    MeshPoint3d p = points.get(index);
                    triangles.setCoordinate(vertex++, (float) p.x, (float) p.y, (float) p.z);
                }
            }
        }
        return triangles;
    }

    public void set2DDrawStyle(PolyhedronMesh.DrawStyle drawStyle)
    {
    }

    public void transform(Matrix4d matrix)
    {
        for (MeshPoint3d p : points)
        {
            matrix.transform(p);
        }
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
