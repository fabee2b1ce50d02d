/*
 * Computes a grounded point in one step. It casts a line from a held nub's position along a stored
 * direction and intersects it with the plane z = 0. Only the intersection is returned, in a new
 * result. The nub is held in an undo-aware reference, and the other interface methods have no
 * effect here.
 */
package com.dalmedex.constellations.aspects.constraints;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.ui.ConstellationEditor;
import com.dalmedex.constellations.ui.draggingregion.DraggingRegion;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.entity.IceEntity;
import com.dalmedex.polyhedron.math.Line3d;
import com.dalmedex.polyhedron.math.Plane3d;
import com.dalmedex.polyhedron.utils.PolyhedronPlaneUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dirtt.icelib.undo.iceobjects.ReferenceWithUndo;
import net.dalmedex.icebox.utilities.Node;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

/**
 * Drops the nub's point along the vector onto the ground plane z = 0. The previous result and the
 * nub and bar passed in are ignored.
 */
@Deprecated
public class OnGroundConstraint implements Constraint {
	private String id;
	/**
	 * Holds the nub whose current point starts the line.
	 */
	private ReferenceWithUndo<Nub> referenceNub = new ReferenceWithUndo<>();
	private Vector3d vector;

	/**
	 * The vector passed in is stored and normalised in place, so the caller's own vector object is
	 * changed as well.
	 */
	public OnGroundConstraint(Nub nub, Vector3d vec) {
		this.referenceNub.setValueWithoutUndoEntry(nub);
		this.vector = vec;
		vector.normalize();
	}

	public OnGroundConstraint() {
		id = null;
		vector = null;
	}

	@Override
	public String toString() {
		return "{" + getClass().getSimpleName() + " nub=" + referenceNub.hashCode() + " vector=" + vector + "}";
	}

	@Override
	public boolean references(Bar toBeRemoved) {
		return false;
	}

	@Override
	public void getReferences(ArrayList<Bar> refs) {

	}

	@Override
	public ConstraintResult calculatePoint(ConstraintResult previousResult, Nub nub, Bar bar) {
		// For example, a nub at (2,3,5) with vector (0,0,-1) gives the point (2,3,0).
		Point3d point = referenceNub.getValue().getPoint();
		Plane3d onGroundPlane = new Plane3d(new Vector3d(0, 0, 1), 0);
		Line3d line = new Line3d(point, vector);
		Point3d intersection = new Point3d();

		boolean intersects = PolyhedronPlaneUtilities.intersectsPlaneWithLine(onGroundPlane, line, intersection, true);
		// A fresh result, so anything pending in the previous result is discarded. A vector
		// parallel to the ground gives no point, and the nub keeps its own.
		ConstraintResult constraintResult = new ConstraintResult();
		if (intersects) {
			constraintResult.setResultPoint(intersection);
		}
		return constraintResult;
	}

	@Override
	public boolean isDependentOnOppositeNub(Nub oppositeNub) {
		// Reports a dependency for every nub passed in, including null.
		return true;
	}

	@Override
	public void resolveIds(IceEntity parentToSearch) {
	}

	@Override
	public void writeConstraintToXML(IceSerializerProvisoryWriteContext writeContext) throws IOException {
	}

	@Override
	public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node) {
	}

	@Override
	public Constraint buildClone() {
		return null;
	}

	@Override
	public void modifyConstraintGivenPoint(Point3d newPoint, Point3d vectorBasePoint) {
	}

	@Override
	public void addDraggingRegions(View view, Ray3f ray, boolean isOrthoDragging, List<DraggingRegion> draggingRegions,
			Point3f vectorBasePoint, Point3f currentDragPoint, ConstellationEditor constellationEditor) {
	}

}
