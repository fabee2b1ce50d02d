/*
 * Adapts a Bar to the PolyhedronMeshHost interface with fixed, minimal answers: white coloring for
 * shapes, no line appearance, an empty id, an identity world matrix, line elevation style and no
 * bounding planes. setMesh and setMatrix must be called before getFaceFinishManager, because that
 * method reads both fields to give every face the same surface finish.
 */
package com.dalmedex.constellations.entities;

import com.dalmedex.polyhedron.mesh.BoundingPlaneInterface;
import com.dalmedex.polyhedron.mesh.PolyhedronMesh;
import com.dalmedex.polyhedron.mesh.PolyhedronMeshHost;

import java.awt.Color;

import javax.vecmath.Matrix4f;

import net.dirtt.icebox.ice3dviewer.Ice3dAppearance;

import org.openmali.vecmath2.Colorf;
import org.xith3d.scenegraph.Appearance;
import org.xith3d.scenegraph.ColoringAttributes;

public class BarMeshHost implements PolyhedronMeshHost
{
	private Bar bar;
	private PolyhedronMesh mesh;
	private Matrix4f matrix;
	/**
	 * Finish name given to every face in getFaceFinishManager.
	 */
	public static final String SURFACE_FINISH_UV3_SURFACE_FINISH = "SurfaceFinish_UV3_SurfaceFinish";

	public BarMeshHost(Bar bar)
	{
		this.bar = bar;
	}

	public void setMesh(PolyhedronMesh mesh)
	{
		this.mesh = mesh;
	}

	public void setMatrix(Matrix4f mat)
	{
		matrix = mat;
	}

	public void createShapeAppearance(PolyhedronMesh mesh, Appearance app, int listenerId)
	{
		Colorf color = new Colorf(Color.white);
		app.setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(color,
				ColoringAttributes.NICEST));
	}

	public void createLineAppearance(PolyhedronMesh mesh, Appearance app)
	{
	}

	public String getId()
	{
		return "";
	}

	/**
	 * A new identity matrix on each call, so the host adds no transform of its own to the mesh.
	 */
	public Matrix4f getEntWorldSpaceMatrix()
	{
		Matrix4f mat = new Matrix4f();
		mat.setIdentity();

		return mat;
	}

	public PolyhedronMesh.DrawStyle getElevationDrawStyle()
	{
		return PolyhedronMesh.DrawStyle.Lines;
	}

	public PolyhedronMesh getMesh()
	{
		return mesh;
	}

	public BoundingPlaneInterface findBoundingPlaneById(String boundingPlaneId)
	{
		return null;
	}

	public boolean addNoiseMap()
	{
		return true;
	}

	public PolyhedronMesh.FaceFinishManager getFaceFinishManager()
	{
		PolyhedronMesh.FaceFinishManager map = new PolyhedronMesh.FaceFinishManager();
		// One entry per face, all sharing the same finish name and the matrix from setMatrix. For
		// example, a mesh with 6 faces gets entries for faces 0 to 5.
		for (int i = 0; i < mesh.getNumberOfFaces(); i++)
		{
			map.addFace(i, 0, SURFACE_FINISH_UV3_SURFACE_FINISH, matrix);
		}

		return map;
	}
}
