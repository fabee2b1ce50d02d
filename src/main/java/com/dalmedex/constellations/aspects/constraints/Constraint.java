/*
 * Defines one step in fixing a nub's point. Each constraint takes the result built so far and
 * narrows it with a point, a direction, a plane or a distance. Constraints are applied in list
 * order, so each sees what the earlier ones left pending. Each constraint also reports the bars
 * and nubs it relies on, copies itself, saves its settings as XML, and adjusts its settings to a
 * point dragged in the editor.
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

import net.dalmedex.icebox.utilities.Node;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

public interface Constraint {

	/**
	 * Among the shown implementations, only a constraint holding a bar returns true, and only for
	 * that same bar instance.
	 */
	public boolean references(Bar toBeRemoved);

	// Must supply either a previous result, or non null nub and bar
	public ConstraintResult calculatePoint(ConstraintResult previousResult, Nub nub, Bar bar);

	public boolean isDependentOnOppositeNub(Nub oppositeNub);

	public void resolveIds(IceEntity parentToSearch);

	public void writeConstraintToXML(IceSerializerProvisoryWriteContext writeContext) throws IOException;

	public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node);

	public Constraint buildClone();

	/**
	 * Distance constraints take the new point's distance from the base point, and fixed-point
	 * constraints take the new point itself.
	 */
	public void modifyConstraintGivenPoint(Point3d newPoint, Point3d vectorBasePoint);

	public void addDraggingRegions(View view, Ray3f ray, boolean isOrthoDragging, List<DraggingRegion> draggingRegions,
			Point3f vectorBasePoint, Point3f currentDragPoint, ConstellationEditor constellationEditor);

	/**
	 * Appends the bars this constraint uses to the caller's list.
	 */
	public void getReferences(ArrayList<Bar> refs);
}
