/*
 * Feeds a nub's current position into the result. Any vector or plane already pending is then
 * resolved from that position. The nub, or its id, is held by the base class, and the point is
 * read again on every calculation, so moving the nub moves the result.
 */
package com.dalmedex.constellations.aspects.constraints;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.ui.ConstellationEditor;
import com.dalmedex.constellations.ui.draggingregion.DraggingRegion;

import java.util.List;

import javax.vecmath.Point3d;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

public class NubPointConstraint extends AbstractNubConstraintBase implements Constraint {

	// For reading in.
	public NubPointConstraint() {
	}

	/**
	 * Takes any nub, not only one on the ground.
	 */
	public NubPointConstraint(Nub onGroundNub) {
		super(onGroundNub);
	}

	public NubPointConstraint(String nubId) {
		super(nubId);
	}

	@Override
	public Constraint buildClone() {
		// Copies the live nub when one is set, and otherwise the id, so that the clone resolves
		// the same nub later.
		if(getNub() != null){
			return new NubPointConstraint(getNub());
		}
		return new NubPointConstraint(getNubId());
	}

	@Override
	public String toString() {
		return "{" + getClass().getSimpleName() + super.toString() + "}";
	}

	@Override
	public ConstraintResult calculatePoint(ConstraintResult previousResult, Nub nub, Bar bar) {
		// Requires the nub to be set, for example after ids are resolved; the nub and bar
		// arguments are not used.
		Point3d point = getNub().getPoint();
		ConstraintResult constraintResult = new ConstraintResult(previousResult);
		constraintResult.resolveWithPoint(new Point3d(point));
		return constraintResult;
	}

	@Override
	public boolean isDependentOnOppositeNub(Nub oppositeNub) {
		// Compares by identity, so only the same nub object counts.
		if (this.getNub() == oppositeNub) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * There is nothing to change, because the point always comes from the nub.
	 */
	@Override
	public void modifyConstraintGivenPoint(Point3d newPoint, Point3d vectorBasePoint) {
	}

	@Override
	public void addDraggingRegions(View view, Ray3f ray, boolean isOrthoDragging, List<DraggingRegion> draggingRegions,
			Point3f vectorBasePoint, Point3f currentDragPoint, ConstellationEditor constellationEditor) {
	}

}
