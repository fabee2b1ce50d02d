/*
 * Pins the result to one stored point. That point then resolves any vector or plane already
 * pending in the result. It references no bars or nubs, saves the point as a "point" element, and
 * takes the dragged point as its new position.
 */
package com.dalmedex.constellations.aspects.constraints;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.ui.ConstellationEditor;
import com.dalmedex.constellations.ui.draggingregion.DraggingRegion;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import net.dirtt.xmlFiles.XMLWriter;
import net.dirtt.xmlFiles.XmlFileUtilities;
import net.dalmedex.icebox.utilities.Node;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

public class FixedPointConstraint implements Constraint {
	/**
	 * Starts at the origin, so the no-argument constructor used before reading from XML still has
	 * a point.
	 */
	private Point3d point = new Point3d();

	public FixedPointConstraint(Point3d point) {
		// Copies the coordinates, so later changes to the caller's point do not move this
		// constraint.
		this.point.set(point);
	}

	public FixedPointConstraint() {
	}

	@Override
	public Constraint buildClone() {
		return new FixedPointConstraint(point);
	}

	@Override
	public String toString() {
		return "{" + getClass().getSimpleName() + " " + point + "}";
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
		ConstraintResult constraintResult = new ConstraintResult(previousResult);
		// A copy is passed so that resolving in the result cannot change the stored point.
		constraintResult.resolveWithPoint(new Point3d(point));
		return constraintResult;
	}

	@Override
	public boolean isDependentOnOppositeNub(Nub oppositeNub) {
		return false;
	}

	@Override
	public void resolveIds(IceEntity parentToSearch) {

	}

	@Override
	public void writeConstraintToXML(IceSerializerProvisoryWriteContext writeContext) throws IOException {
		XMLWriter writer = writeContext.getWriter();
		// Writes the vecmath text form of the point, which the reader parses back with
		// stringToPoint3d.
		writer.writeTextElement("point", point.toString());

	}

	@Override
	public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node) {
		String pointStr = XmlFileUtilities.getStringValueFromXML("point", node, null);
		// When the element is missing, the point keeps its current value.
		if (pointStr != null) {
			point = XmlFileUtilities.stringToPoint3d(pointStr);
		}
	}

	@Override
	public void modifyConstraintGivenPoint(Point3d newPoint, Point3d vectorBasePoint) {
		// vectorBasePoint is ignored; the constraint simply moves to the dragged point.
		point.set(newPoint);
	}

	@Override
	public void addDraggingRegions(View view, Ray3f ray, boolean isOrthoDragging, List<DraggingRegion> draggingRegions,
			Point3f vectorBasePoint, Point3f currentDragPoint, ConstellationEditor constellationEditor) {

	}

}
