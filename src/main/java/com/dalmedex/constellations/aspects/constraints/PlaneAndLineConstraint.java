/*
 * Finds where the infinite line through a held bar meets a fixed plane. The line's direction is
 * taken from the bar's current start and end points on every call, so moving the bar moves the
 * result. The bar is held in an undo-aware reference, and barId serves only as a fallback label in
 * toString.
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
 * Intersects the line along a bar with a fixed plane. A fresh result is built each time; the
 * previous result and the nub and bar passed in are ignored.
 */
@Deprecated
public class PlaneAndLineConstraint implements Constraint {
	/**
	 * Package-private, unlike the other fields.
	 */
	Plane3d plane;
	private ReferenceWithUndo<Bar> bar = new ReferenceWithUndo<>();
	private String barId;

	public PlaneAndLineConstraint() {
		plane = null;
		barId = null;
	}

	public PlaneAndLineConstraint(Bar referenceLine, Plane3d plane) {
		bar.setValueWithoutUndoEntry(referenceLine);
		this.plane = plane;
	}

	@Override
	public String toString() {
		// Prints the live bar's id when it is set, and otherwise the stored barId.
		return "{" + getClass().getSimpleName() + " bar=" + (bar.getValue() != null ? bar.getValue().getId() : barId) + " plane=" + plane + "}";
	}

	@Override
	public boolean references(Bar toBeRemoved) {
		// Compares by identity, so only this exact bar instance matches.
		if (bar.getValue() == toBeRemoved) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void getReferences(ArrayList<Bar> refs) {
		// Adds whatever the reference holds, with no check.
		refs.add(bar.getValue());
	}

	@Override
	public ConstraintResult calculatePoint(ConstraintResult previousResult, Nub nub, Bar bar) {
		// The bar parameter shadows the field, so the held bar is read through this.bar.
		Bar referenceBar = this.bar.getValue();
		Point3d start = referenceBar.getStartPoint();
		Point3d end = referenceBar.getEndPoint();

		// Direction runs from start to end. For example, start (0,0,0) and end (0,0,4) give
		// (0,0,1), and a plane crossing the z axis at height 2 is then hit at (0,0,2).
		Vector3d barVector = new Vector3d(end);
		barVector.sub(start);
		barVector.normalize();

		Line3d line = new Line3d(start, barVector);
		Point3d intersection = new Point3d();

		boolean intersects = PolyhedronPlaneUtilities.intersectsPlaneWithLine(plane, line, intersection, true);
		// A bar parallel to the plane gives no point, and the nub keeps its own.
		ConstraintResult constraintResult = new ConstraintResult();
		if (intersects) {
			constraintResult.setResultPoint(intersection);
		}
		return constraintResult;
	}

	@Override
	public boolean isDependentOnOppositeNub(Nub oppositeNub) {
		return false;
	}

	@Override
	public void modifyConstraintGivenPoint(Point3d newPoint, Point3d vectorBasePoint) {
	}

	@Override
	public void addDraggingRegions(View view, Ray3f ray, boolean isOrthoDragging, List<DraggingRegion> draggingRegions,
			Point3f vectorBasePoint, Point3f currentDragPoint,  ConstellationEditor constellationEditor) {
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

}
