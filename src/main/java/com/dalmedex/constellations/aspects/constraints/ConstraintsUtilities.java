/*
 * Builds the standard lists of constraints. Each list's order decides which value is pending when
 * the next one resolves it through ConstraintResult. In the three-part lists, a nub's point is
 * always placed first, so the later distance or plane can turn the vector into a point.
 */
package com.dalmedex.constellations.aspects.constraints;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.polyhedron.math.Plane3d;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3d;

public class ConstraintsUtilities {
	
	public static List<Constraint> createBarAndPlaneConstraints(
			Bar oppositeBar, Plane3d projectedPlane) {
		BarVectorConstraint bc = new BarVectorConstraint(oppositeBar);
		PlaneConstraint pc = new PlaneConstraint(projectedPlane);
		
		List<Constraint> constraints = new ArrayList<Constraint>(2);
		constraints.add(bc);
		constraints.add(pc);
		return constraints;
	}

	public static List<Constraint> createVectorAndDistanceConstraints(Vector3d vector3d, double distance) {
		VectorConstraint vc = new VectorConstraint(vector3d);
		DistanceConstraint dc = new DistanceConstraint(distance);
		
		ArrayList<Constraint> constraints = new ArrayList<>(2);
		// The distance comes before the vector, so the point must already be in the previous
		// result for the two to resolve.
		constraints.add(dc);
		constraints.add(vc);
		return constraints;
	}

	public static List<Constraint> createVectorAndDistanceConstraints(Bar bar, Bar.NubReference nubRef, Vector3d vector3d, double distance) {
		VectorConstraint vc = new VectorConstraint(vector3d);
		Nub nub = bar.getNub(nubRef);
		NubPointConstraint nc = new NubPointConstraint(nub);
		DistanceConstraint dc = new DistanceConstraint(distance);
		
		ArrayList<Constraint> constraints = new ArrayList<>(3);
		// For example, a nub at (0,0,0), distance 2 and vector (1,0,0) give the point (2,0,0) once
		// the vector is applied.
		constraints.add(nc);
		constraints.add(dc);
		constraints.add(vc);
		return constraints;
	}

	public static List<Constraint> createOnGroundConstraints(Nub onGroundNub, Vector3d vector3d) {
		NubPointConstraint nc = new NubPointConstraint(onGroundNub);
		VectorConstraint vc = new VectorConstraint(vector3d);
		// A normal of (0,0,1) with an offset of 0 gives the ground plane; the vector pending from
		// the step before is intersected with it.
		PlaneConstraint pc = new PlaneConstraint(new Plane3d(new Vector3d(0, 0, 1), 0));
		ArrayList<Constraint> constraints = new ArrayList<>(3);
		constraints.add(nc);
		constraints.add(vc);
		constraints.add(pc);
		return constraints;
	}

}
