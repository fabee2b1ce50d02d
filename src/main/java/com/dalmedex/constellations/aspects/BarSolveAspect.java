package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.icebox.icecore.aspects.DefaultSolveProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceNodeAspect;
import com.dalmedex.icebox.icecore.aspects.IceSolveProvisoryAspect;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.util.Iterator;

import javax.vecmath.Point3d;

/**
 * Solves a bar's two nubs in dependency order, re-solves their attachments when either nub had
 * changed, then solves the remaining children.
 */
public class BarSolveAspect extends DefaultSolveProvisoryAspect {

	/**
	 * Solve the children of this bar. These children should normally be just nubs, though other things can be children
	 */
	protected void solveChildren() {
		// The modified flags are captured before the nubs are solved, so the check reflects their
		// state going in.
		boolean eitherNubModified = false;

		// solve the nubs of the bar
		Nub nubStart = ((Bar)getHostEntity()).getStartNub();
		Nub nubEnd = ((Bar)getHostEntity()).getEndNub();

		IceModificationProvisoryAspect nubModAspect ;
		nubModAspect = (IceModificationProvisoryAspect) nubStart.getAspect(IceModificationProvisoryAspect.class) ;
		if (nubModAspect.isModified()) eitherNubModified = true ;
		// The end nub is only checked when the start nub was not already modified.
		if (!eitherNubModified) {
			nubModAspect = (IceModificationProvisoryAspect) nubEnd.getAspect(IceModificationProvisoryAspect.class) ;
			if (nubModAspect.isModified()) eitherNubModified = true ;
		}

		if (nubStart.isDependentOnOppositeNub(nubEnd)) {
			// solve the end first so we get the right constraintPoint value for the start
			((IceSolveProvisoryAspect)nubEnd.getAspect(IceSolveProvisoryAspect.class)).solve();
			((IceSolveProvisoryAspect)nubStart.getAspect(IceSolveProvisoryAspect.class)).solve();
		} else {
			((IceSolveProvisoryAspect)nubStart.getAspect(IceSolveProvisoryAspect.class)).solve();
			((IceSolveProvisoryAspect)nubEnd.getAspect(IceSolveProvisoryAspect.class)).solve();
		}
		
		// If either nub was modified, then not only config, but plumb behaviour will be affected so we must break links etc
		if (eitherNubModified) this.solveAttachmentNubs(nubStart, nubEnd) ;

		// solve other stuff in bar group (e.g. plumb lines)
		IceNodeAspect nodeAspect = (IceNodeAspect) getHostEntity().getAspect(IceNodeAspect.class);
		Iterator<IceEntity> children = nodeAspect.getChildren().iterator();
		while (children.hasNext()) {
			IceEntity child = children.next();
			// The nubs were already solved above, so they are skipped by identity. Every other
			// child must carry a solve aspect.
			if (child != nubStart && child != nubEnd) {
				((IceSolveProvisoryAspect)child.getAspect(IceSolveProvisoryAspect.class)).solve();
			}
		}
	}

	/**
	 * Both calls go through the start nub's solve aspect, which must be a NubSolveAspect. Swapping
	 * the argument order gives each nub its turn at precedence.
	 */
	private void solveAttachmentNubs(Nub nubStart, Nub nubEnd) {
		// solve the plumb attactments based on configuration, and break if config too rigid. Start & End have opposite
		//  precedence when it comes to breaking, so call solveAttachments() for each nub
		Point3d p1 = ((NubSolveAspect)nubStart.getAspect(IceSolveProvisoryAspect.class)).solveAttachments(nubStart, nubEnd) ;
		Point3d p2 = ((NubSolveAspect)nubStart.getAspect(IceSolveProvisoryAspect.class)).solveAttachments(nubEnd, nubStart) ;
		
		// any resulting changes to nub pos and rotation should be copied to constraint points, since solve process uses these as final value
		//  (Set nub pos as desired, but later when user tries to move, he's really dragging the nubs, so we should set constraint point values from nub)
		if (null != p1) nubStart.setPointFromConstraint(p1);
		if (null != p2) nubEnd.setPointFromConstraint(p2);
	}

}
