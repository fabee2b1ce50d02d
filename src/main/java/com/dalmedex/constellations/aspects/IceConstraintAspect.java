/*
 * Contract for an aspect that holds a nub's ordered constraint chain. It covers asking which bars
 * the chain references or depends on, replacing or extending the chain, resolving ids, turning a
 * dragged point into constraint edits, and offering drag regions to the editor.
 */
package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.aspects.constraints.Constraint;
import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.ui.ConstellationEditor;
import com.dalmedex.constellations.ui.draggingregion.DraggingRegion;
import com.dalmedex.icebox.icecore.aspects.IceAspect;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

public interface IceConstraintAspect extends IceAspect {
	public boolean references(Bar bar);

	public boolean isDependentOnOppositeNub(Nub opposite);

	/**
	 * In ConstraintAspect, setConstraint and setConstraints replace the whole chain, while
	 * addConstraint appends to it.
	 */
	public void setConstraint(Constraint constraint);
	public void addConstraint(Constraint constraint);
	public void setConstraints(List<Constraint> list);

	public void resolveIds(IceEntity parent);

	public void modifyConstraintsGivenPoint(Constraint constraint, Nub nub, Point3d point);

	public void addDraggingRegions(Nub nub, View view, Ray3f ray,
			boolean isOrthoDragging, List<DraggingRegion> draggingRegions,
			Point3f currentDragPoint, ConstellationEditor editor);

	public <E extends Constraint> E findConstraint(Class<E> constraintType);
	
	public void clearConstraints();

	public List<Constraint> getConstraints();
	
	/**
	 * Fills the caller's list rather than returning a new one.
	 */
	public void getReferences(ArrayList<Bar> references);

}
