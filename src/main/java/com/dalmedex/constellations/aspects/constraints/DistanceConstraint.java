/*
 * Supplies a length along a direction. On its own it only records the distance in the result, and
 * it yields a point only when a point and a vector are also present. It has no bar or nub
 * references, and it saves a single "distance" element.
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

public class DistanceConstraint implements Constraint {
	private double distance;

	public DistanceConstraint(double distance) {
		this.distance = distance;
	}

	/**
	 * Used when the value is read from XML afterwards.
	 */
	public DistanceConstraint() {
		distance = 0;
	}

	@Override
	public Constraint buildClone() {
		return new DistanceConstraint(distance);
	}

	@Override
	public String toString() {
		return "{" + getClass().getSimpleName() + " distance=" + distance + "}";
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
		// When a vector is already pending, resolveWithDistance moves the point along it at once;
		// otherwise the distance waits for a later vector.
		ConstraintResult constraintResult = new ConstraintResult(previousResult);
		constraintResult.resolveWithDistance(distance);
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
		// Writes the value as Java's default double text, which the reader parses back.
		writer.writeTextElement("distance", distance + "");
	}

	@Override
	public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node) {
		// A missing element reads as 0.
		distance = XmlFileUtilities.getDoubleValueFromXML("distance", node, 0);
	}

	@Override
	public void modifyConstraintGivenPoint(Point3d newPoint, Point3d vectorBasePoint) {
		// Without a base point the stored distance stays as it was. For example, base (0,0,0) and
		// new point (3,4,0) set the distance to 5, which is never negative.
		if (vectorBasePoint != null) {
			this.distance = newPoint.distance(vectorBasePoint);
		}
	}

	@Override
	public void addDraggingRegions(View view, Ray3f ray, boolean isOrthoDragging, List<DraggingRegion> draggingRegions,
			Point3f vectorBasePoint, Point3f currentDragPoint, ConstellationEditor constellationEditor) {
	}

}
