/*
 * Holds the partial answer passed from one constraint to the next. A point with a pending vector
 * is turned into a point once a distance or a plane arrives. Setters only store values, while the
 * resolveWith methods store a value and then try to reduce whatever is pending to a single point.
 * Consumed parts are cleared, so resolvesToSinglePoint reports when nothing is left pending.
 */
package com.dalmedex.constellations.aspects.constraints;

import com.dalmedex.polyhedron.math.Line3d;
import com.dalmedex.polyhedron.math.Plane3d;
import com.dalmedex.polyhedron.utils.PolyhedronPlaneUtilities;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class ConstraintResult {
	private Point3d resultPoint;
	private Vector3d resultVector;
	private Plane3d resultPlane;
	private double resultDistance;
	/**
	 * Needed because a distance of 0 is a real value and cannot mark that no distance has been
	 * set.
	 */
	private boolean hasDistance;

	public ConstraintResult() {

	}

	// Copy constructor
	public ConstraintResult(ConstraintResult previousResult) {
		if (previousResult != null) {
			this.resultPoint = previousResult.getPoint() == null ? null : new Point3d(previousResult.getPoint());
			this.resultVector = previousResult.getVector() == null ? null : new Vector3d(previousResult.getVector());
			this.resultPlane = previousResult.getPlane() == null ? null : new Plane3d(previousResult.getPlane());
			this.resultDistance = previousResult.resultDistance;
			this.hasDistance = previousResult.hasDistance;

		}
	}

	public Point3d getPoint() {
		return resultPoint;
	}

	public void setResultPoint(Point3d result) {
		this.resultPoint = result;
	}

	public Vector3d getVector() {
		return resultVector;
	}

	public void setResultVector(Vector3d vector) {
		this.resultVector = vector;
	}

	public Plane3d getPlane() {
		return resultPlane;
	}

	public void setResultPlane(Plane3d plane) {
		this.resultPlane = plane;
	}

	public void setResultDistance(double distance) {
		this.resultDistance = distance;
		this.hasDistance = true;
	}

	/**
	 * The vector is not normalised here, so the distance is measured in units of the vector's
	 * length. For example, point (1,2,3), distance 5 and vector (0,0,1) give (1,2,8), and the
	 * vector and distance are cleared. The distance case is checked first, so when a distance and
	 * a plane are both pending, the plane stays pending.
	 */
	public void resolveWithVector(Vector3d vector) {
		setResultVector(vector);

		// If distance & vector, work for point
		if (resultPoint != null && hasDistance && resultVector != null) {
			Point3d newPoint = new Point3d(resultPoint);
			Vector3d vec = new Vector3d(resultVector);
			vec.scale(resultDistance);
			newPoint.add(vec);
			this.setResultVector(null);
			hasDistance = false;
			this.setResultPoint(newPoint);
		}
		// If plane & vector, intersect for point.
		else if (this.resultPlane != null && this.resultPoint != null && this.resultVector != null) {
			Point3d intersection = intersectPlaneAndVector();
			if (intersection != null) {
				this.setResultVector(null);
				this.setResultPlane(null);
				this.setResultPoint(intersection);
			}
		}
	}

	public void resolveWithPlane(Plane3d plane) {
		setResultPlane(plane);

		// if has previous point, and vector, intersect plane to point
		if (resultPoint != null && resultVector != null && resultPlane != null) {
			Point3d intersection = intersectPlaneAndVector();
			if (intersection != null) {
				this.setResultVector(null);
				this.setResultPlane(null);
				this.setResultPoint(intersection);
			}
		}
	}

	// Used when intersecting a plane and a vector. Null when the vector is parallel to the plane,
	// which then leaves the vector and plane pending.
	private Point3d intersectPlaneAndVector() {
		Line3d line = new Line3d(resultPoint, resultVector);
		Point3d intersection = new Point3d();

		if (!PolyhedronPlaneUtilities.intersectsPlaneWithLine(resultPlane, line, intersection, true)) {
			return null;
		}
		return intersection;
	}

	/**
	 * Replays any pending vector first, then the plane, so that a point arriving after them still
	 * resolves.
	 */
	public void resolveWithPoint(Point3d point) {
		setResultPoint(point);

		if (resultVector != null) {
			resolveWithVector(resultVector);
		} else if (resultPlane != null) {
			resolveWithPlane(resultPlane);
		}
	}

	public void resolveWithDistance(double distance) {
		setResultDistance(distance);
		if (resultVector != null) {
			resolveWithVector(resultVector);
		}
	}

	/**
	 * True only when a point is set and nothing is pending that could still move it.
	 */
	public boolean resolvesToSinglePoint() {
		if (resultPoint != null && resultVector == null && resultPlane == null && hasDistance == false) {
			return true;
		} else {
			return false;
		}
	}
}
