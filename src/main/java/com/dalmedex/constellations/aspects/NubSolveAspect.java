/*
 * Solves a nub by running its constraint chain and writing the final point back to the nub, and
 * exposes bar attachment solving for a pair of nubs.
 */
package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.icebox.icecore.aspects.DefaultSolveProvisoryAspect;

import javax.vecmath.Point3d;

public class NubSolveAspect extends DefaultSolveProvisoryAspect {
	@Override
	public void solve() {
		super.solve();
	}

	protected void internalSolve() {
		// The host must carry the ConstraintAspect class itself, not only the interface, or this
		// cast fails.
		ConstraintAspect constraint = (ConstraintAspect)getHostEntity().getAspect(IceConstraintAspect.class);
		calculatePointBasedOnConstraints(constraint);
	}

	private void calculatePointBasedOnConstraints(ConstraintAspect constraint) {
		constraint.calculatePoint((Nub) getHostEntity());
	}

	public Point3d solveAttachments(Nub nub, Nub opposite)
	{
		ConstraintAspect constraint = (ConstraintAspect)nub.getAspect(IceConstraintAspect.class);

		return constraint.solveAttachments(nub,opposite);
	}
}
