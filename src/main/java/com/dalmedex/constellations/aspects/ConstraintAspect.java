/*
 * Holds a nub's ordered chain of constraints and evaluates them in sequence: each constraint gets
 * the previous constraint's result, and the last result gives the nub's point.
 * getConstraintResults runs this chain for calculatePoint, modifyConstraintsGivenPoint and
 * addDraggingRegions. The results list it fills must stay index-aligned with the constraints list.
 * The chain is written to and read from XML by class name, cloned constraint by constraint, and
 * has its ids resolved through each constraint.
 */
package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.aspects.constraints.BarAttachmentConstraint;
import com.dalmedex.constellations.aspects.constraints.Constraint;
import com.dalmedex.constellations.aspects.constraints.ConstraintResult;
import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.ui.ConstellationEditor;
import com.dalmedex.constellations.ui.draggingregion.DraggingRegion;
import com.dalmedex.icebox.icecore.aspects.IceAspect;
import com.dalmedex.icebox.icecore.aspects.IceAspectCloning;
import com.dalmedex.icebox.icecore.aspects.IceAspectSerialization;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dirtt.icelib.undo.iceobjects.VectorWithUndo;
import net.dirtt.xmlFiles.XMLWriter;
import net.dirtt.xmlFiles.XmlFileUtilities;
import net.dalmedex.icebox.utilities.Node;
import net.dalmedex.icebox.utilities.NodeList;
import net.dalmedex.icecore.plugin.PluginManager;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

public class ConstraintAspect implements IceConstraintAspect, IceAspectCloning,
		IceAspectSerialization {

	/**
	 * Tag names shared by readAspectFromXML and writeAspectToXML, so both sides must use the same
	 * strings.
	 */
	private static final String CONSTRAINT_CLASS = "constraintClass";
	private static final String CONSTRAINT = "constraint";
	private static final String CONSTRAINTS_LIST = "constraintsList";
	/**
	 * Order matters because each constraint's result is the input to the next one.
	 */
	public VectorWithUndo<Constraint> constraints = new VectorWithUndo<Constraint>(0);

	public ConstraintAspect(Constraint constraint) {
		constraints.add(constraint);
	}
	
	public ConstraintAspect() {
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<constraints.size(); i++)
		{
			if (i!=0)
				sb.append(",");
			Constraint c = constraints.get(i);
			sb.append(c.toString());
		}
		return sb.toString();
	}

	public boolean references(Bar bar) {
		for (int i=0; i<constraints.size(); i++)
		{
			Constraint c = constraints.get(i);
			if (c.references(bar))
				return true;
		}
		return false;
	}

	/**
	 * Runs the whole chain and moves the nub only when the final result carries a point, so an
	 * empty chain or a pointless final result leaves the nub unchanged.
	 */
	public void calculatePoint(Nub nub) {
		ConstraintResult result = getConstraintResults(nub,null);
		if (result!=null && result.getPoint()!=null)
			nub.setPointFromConstraint(result.getPoint());
	}
	
	/**
	 * Pushes a dragged point back into the chain. It evaluates all results, then walks backward
	 * from the last constraint to constraintToModify. Each time it passes a resolving constraint
	 * that has a point, it subtracts that point's offset from the prior resolving result, moving
	 * newPoint in place. Example: with three constraints where results 0 and 2 resolve and 1 does
	 * not, modifying constraint 1 gives a previous index of 0 and a range of 1..2. Both
	 * constraints then get newPoint, with result 0's point as the base.
	 */
	public void modifyConstraintsGivenPoint(Constraint constraintToModify, Nub nub, Point3d newPoint) {
		ArrayList<ConstraintResult> results = new ArrayList<ConstraintResult>(constraints.size());
		getConstraintResults(nub, results);
		// Starts below the last index, so the last constraint's own result is never the starting
		// base; -1 means no earlier constraint resolves.
		int previousConstraintIndex = findPreviousResolvingConstraint(constraints.size()-1, results);
		int modifyRangeStart = constraints.size()-1;
		int modifyRangeEnd = constraints.size()-1;
		for (int i=constraints.size()-1; i>=0; i--) {
			Constraint constraint = constraints.get(i);
			if (constraintToModify == constraint)
			{
				// Can equal constraints.size() when nothing at or after i resolves; the loop bound
				// below keeps the range inside the list.
				modifyRangeEnd = findNextResolvingConstraint(i, results);
				if (previousConstraintIndex < i)
					modifyRangeStart = previousConstraintIndex+1;
				else
					modifyRangeStart = i;
				break;
			}
			ConstraintResult currentResult = results.get(i);
			if (previousConstraintIndex == i && currentResult.getPoint()!=null)
			{
				previousConstraintIndex = findPreviousResolvingConstraint(previousConstraintIndex, results);
				ConstraintResult previousResult = null;
				if (previousConstraintIndex >= 0)
					previousResult = results.get(previousConstraintIndex);
				if (previousResult != null)
				{
					Vector3d vectorBetweenConstraints = new Vector3d(currentResult.getPoint());
					vectorBetweenConstraints.sub(previousResult.getPoint());
					newPoint.sub(vectorBetweenConstraints);
				}
			}
		}
		// Base point handed to every modified constraint; it is null when no earlier constraint
		// resolves.
		ConstraintResult previousResult = null;
		if (previousConstraintIndex >= 0)
			previousResult = results.get(previousConstraintIndex);
		for (int modifyIndex=modifyRangeStart; modifyIndex<constraints.size() && modifyIndex<=modifyRangeEnd; modifyIndex++) {
			Constraint c = constraints.get(modifyIndex);
			c.modifyConstraintGivenPoint(newPoint,
					previousResult == null ? null : previousResult.getPoint());
		}
	}

	/**
	 * Searches strictly before the given index for a single-point result and returns -1 when none
	 * is found, because the loop leaves i at -1.
	 */
	private int findPreviousResolvingConstraint(int previousConstraintIndex,
			List<ConstraintResult> results) {
		int i;
		for (i=previousConstraintIndex-1; i>=0; i--) {
			ConstraintResult result = results.get(i);
			if (result.resolvesToSinglePoint())
				return i;
		}
		return i;
	}
	
	/**
	 * Searches from the given index inclusive and returns results.size() when no result resolves.
	 */
	private int findNextResolvingConstraint(int nextConstraintIndex,
			List<ConstraintResult> results) {
		int i;
		for (i=nextConstraintIndex; i<results.size(); i++) {
			ConstraintResult result = results.get(i);
			if (result.resolvesToSinglePoint())
				return i;
		}
		return i;
	}
	

	
	public boolean isDependentOnOppositeNub(Nub opposite) {
		for (int i=0; i<constraints.size(); i++)
		{
			Constraint c = constraints.get(i);
			if (c.isDependentOnOppositeNub(opposite))
				return true;
		}
		return false;
	}

	public void setConstraint(Constraint constraint) {
		constraints.clear();
		constraints.add(constraint);
	}

	public void setConstraints(List<Constraint> list) {
		constraints.clear();
		constraints.addAll(list);
	}
	
	public void addConstraint(Constraint constraint) {
		constraints.add(constraint);
	}
	
	/**
	 * Only the first BarAttachmentConstraint in the chain is used; returns null when the chain has
	 * none.
	 */
	public Point3d solveAttachments(Nub nub, Nub opposite) {
		for (int i=0; i<constraints.size(); i++)
		{
			Constraint c = constraints.get(i);
			if (c instanceof BarAttachmentConstraint)
			{
				BarAttachmentConstraint ac = (BarAttachmentConstraint)c;
				return ac.calculateFinalPositionAfterBothNubs(nub,opposite);
			}
		}
		return null;
	}
	
	
	public void clearConstraints() {
		constraints.clear();
	}

	/**
	 * Returns the first constraint whose class is constraintType or a subtype, so the unchecked
	 * cast holds; returns null when none matches.
	 */
	public <E extends Constraint> E findConstraint(
			Class<E> constraintType) {
		for (Constraint constraint : constraints) {
			if (constraintType.isAssignableFrom(constraint.getClass()))
				return (E) constraint;
		}
		return null;
	}



	/**
	 * Evaluates the chain once, then lets each constraint add its regions. Each gets its own
	 * result's point converted to the editor's Xith space, or null when that result has no point.
	 */
	public void addDraggingRegions(Nub nub, View view, Ray3f ray,
			boolean isOrthoDragging, List<DraggingRegion> draggingRegions,
			Point3f currentDragPoint, ConstellationEditor editor) {
		List<ConstraintResult> results = new ArrayList<ConstraintResult>(constraints.size());
		getConstraintResults(nub, results);
		for (int i=0; i<constraints.size(); i++) {
			Constraint constraint = constraints.get(i);
			ConstraintResult result = results.get(i);
			Point3d vectorBasePoint3d = result.getPoint();
			Point3f vectorBasePoint = null;
			if (vectorBasePoint3d!=null)
			{
				Matrix4d toXith = editor.getProjectToXithSpace();
				// Matrix4d.transform(Point3d) works in place, so the point object held by the
				// result is itself converted.
				toXith.transform(vectorBasePoint3d);
				vectorBasePoint = new Point3f((float)vectorBasePoint3d.x,(float)vectorBasePoint3d.y,(float)vectorBasePoint3d.z);
			}
	    	constraint.addDraggingRegions(view, ray, isOrthoDragging, draggingRegions,
	    			vectorBasePoint, currentDragPoint, editor);
		}
	}

	/**
	 * Feeds each constraint the previous result (null for the first) and returns the last result,
	 * or null for an empty chain. When results is given, one entry is appended per constraint in
	 * order, so callers pass a fresh list and pair results.get(i) with constraints.get(i).
	 */
	protected ConstraintResult getConstraintResults(Nub nub,
			List<ConstraintResult> results) {
		Bar bar = nub.getBar();
		ConstraintResult previousResult = null;
		for (int i=0; i<constraints.size(); i++)
		{
			Constraint c = constraints.get(i);
			ConstraintResult result = c.calculatePoint(previousResult,nub,bar);
			if (results!=null)
				results.add(result);
			previousResult = result;
		}
		return previousResult;
	}

	/**
	 * Appends one constraint per child of constraintsList that names a constraintClass. Each class
	 * is loaded through the plugin instantiator, built with its public no-argument constructor,
	 * and added before it reads its own data. A reflection failure prints a stack trace and drops
	 * only that constraint.
	 */
	public void readAspectFromXML(IceSerializerProvisoryReadContext context,
			Class<? extends IceAspect> expectedInterface) throws IOException {
		Node node = context.getNode();
		Node constraintsListNode = XmlFileUtilities.findChildNodeByName(CONSTRAINTS_LIST, node);
		if (constraintsListNode!=null)
		{
			NodeList list = constraintsListNode.getChildNodes();
			for (int i=0; i<list.getLength(); i++)
			{
				Node childNode = list.item(i);
				String constraintClassName = XmlFileUtilities.getStringValueFromXML(
							CONSTRAINT_CLASS, childNode, null);
				if (constraintClassName!=null)
				{

					try {
						Class<?> constraintClass = PluginManager.getIceClassInstantiator().forName(constraintClassName);
						Constructor<?> constraintConstructor = constraintClass.getConstructor();
						Constraint constraint = (Constraint)constraintConstructor.newInstance();
						constraints.add(constraint);
						constraint.readConstraintFromXML(context, childNode);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public Collection<Class<? extends IceAspect>> getReadAspectDependencies() {
		return null;
	}

	/**
	 * Writes one constraint element per entry holding its class name and then its own data,
	 * followed by a constraintsCount element after the list.
	 */
	public void writeAspectToXML(IceSerializerProvisoryWriteContext context,
			Class<? extends IceAspect> expectedInterface) throws IOException {
		XMLWriter writer = context.getWriter();
		writer.writeElement(CONSTRAINTS_LIST);
		for (int i=0; i<constraints.size(); i++) {
			writer.writeElement(CONSTRAINT);
			Constraint c = constraints.get(i);
			writer.writeTextElement(CONSTRAINT_CLASS, c.getClass().getName());
			c.writeConstraintToXML(context);
			writer.closeElement(CONSTRAINT);
		}
		writer.closeElement(CONSTRAINTS_LIST);
		writer.writeTextElement("constraintsCount", ""+constraints.size());
	}

	public void resolveIds(IceEntity parent) {
		for (int i=0; i<constraints.size(); i++) {
			Constraint c = constraints.get(i);
			c.resolveIds(parent);
		}
	}

	/**
	 * Appends a clone of each constraint to the clone's existing constraint aspect without
	 * clearing it; the clone must already carry an IceConstraintAspect.
	 */
	public void cloneTo(IceEntity clone) {
		IceConstraintAspect cloneAspect = (IceConstraintAspect) clone.getAspect(IceConstraintAspect.class);
		for (int i=0; i<constraints.size(); i++) {
			cloneAspect.addConstraint(constraints.get(i).buildClone());
		}		
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it alter this chain.
	 */
	public List<Constraint> getConstraints() {
		return constraints;
	}

	@Override
	public void getReferences(ArrayList<Bar> list)
	{
		for (int i=0; i<constraints.size(); i++) {
			Constraint c = constraints.get(i);
			c.getReferences(list);
		}
	}

}
