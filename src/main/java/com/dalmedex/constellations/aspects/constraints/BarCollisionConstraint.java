/*
 * Finds a nub point by casting a ray at a bar, taking the ray from the previous result's point and
 * vector, and then resolving the result with the distance to the hit. The constraint can start
 * with several candidate bars; the first one the ray meets in calculatePoint becomes its bar. The
 * owner nub is kept in an anonymous AbstractNubConstraintBase. That wrapper serializes the nub id
 * next to barId and supplies the project that getBar searches while a bar id is still pending.
 */
package com.dalmedex.constellations.aspects.constraints;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.constellations.entities.ProjectFilter;
import com.dalmedex.constellations.ui.ConstellationEditor;
import com.dalmedex.constellations.ui.draggingregion.DraggingRegion;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.io.IOException;
import java.util.List;

import javax.vecmath.Point3d;

import net.dirtt.utilities.MathUtilities;
import net.dalmedex.icebox.utilities.Node;

import org.apache.log4j.Logger;
import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

public class BarCollisionConstraint extends AbstractBarConstraintBase {
    private static Logger logger = Logger.getLogger(BarCollisionConstraint.class);
    /**
     * Candidate bars waiting for the first hit; they are not written to XML, and they are cleared
     * once one is chosen.
     */
    private  Bar[] tempBars;
    /**
     * Stays null after the no-argument constructor until readConstraintFromXML fills it.
     */
    private AbstractNubConstraintBase ownerNub = null;

    // -----------------------------------------------
    //            C - T O R S
    // -----------------------------------------------
    /**
     * For serialization
     */
    public BarCollisionConstraint() {
    }

    public BarCollisionConstraint(Nub owner, Bar bar) {
        super(bar);
        setOwnerNub(owner);
    }

    public BarCollisionConstraint(Nub owner, Bar[] bars) {
        // With exactly one bar, it is recorded directly; an empty array leaves no candidate that
        // could ever be chosen.
        if (bars.length == 1) {
            setBar(bars[0]);
        } else {
            tempBars = bars;
        }
        setOwnerNub(owner);
    }

    public BarCollisionConstraint(String nubId, String barId) {
        setOwnerNubId(nubId);
        setBarId(barId);
    }

    private void setOwnerNub(Nub owner) {
        // An empty anonymous subclass is used because AbstractNubConstraintBase is abstract; it
        // records only the nub id until resolveIds runs.
        ownerNub = new AbstractNubConstraintBase(owner){};
    }

    private void setOwnerNubId(String ownerId) {
        ownerNub = new AbstractNubConstraintBase(ownerId){};
    }

    // -----------------------------------------------
    //            P U B L I C   M E T H O D S
    // -----------------------------------------------
    @Override
    public Constraint buildClone() {
        // super.getBar skips the lazy lookup in this class's getBar, so an unresolved constraint
        // is cloned by its ids; candidate bars are not carried over.
        if (super.getBar() != null && ownerNub.getNub() != null) {
            return new BarCollisionConstraint(ownerNub.getNub(), super.getBar());
        } else {
            // someone is getting a clone before the bar/nubs have been linked up.
            return new BarCollisionConstraint(ownerNub.getNubId(), getBarId());
        }
    }

    @Override
    public String toString() {
        return "{" + this.getClass().getSimpleName() + super.toString() +
                "}";
    }

    @Override
    public ConstraintResult calculatePoint(ConstraintResult previousResult, Nub nub, Bar bar) {
        ConstraintResult constraintResult = new ConstraintResult(previousResult);
        // This getBar call may already resolve a pending bar id through the owner nub's project.
        if (tempBars != null && getBar() == null) {
            for (int i = 0; i<tempBars.length; i++) {
                Point3d p1 = tempBars[i].getStartPoint();
                Point3d p2 = tempBars[i].getEndPoint();
                Point3d intersectPoint = new Point3d();
                MathUtilities.LineIntersectionType lineIntersectionType =
                        MathUtilities.rayIntersectsLine(constraintResult.getPoint(),
                                constraintResult.getVector(),
                                p1, p2,
                                intersectPoint);
                // Candidates are tried in array order, and any hit except NO_INTERSECTION or
                // INTERSECT_INFINITE selects that bar. setBar stores only its id, which the getBar
                // calls below then resolve.
                if (lineIntersectionType != MathUtilities.LineIntersectionType.NO_INTERSECTION &&
                        lineIntersectionType != MathUtilities.LineIntersectionType.INTERSECT_INFINITE) {
                    // first one we collide with wins, so just set it for everyone
                    setBar(tempBars[i]);
                    tempBars = null; // don't need this anymore
                    break;
                }
            }
        }
        // When no candidate is hit, the result is the unchanged copy and the candidates are kept.
        if (getBar() == null) {
            return constraintResult;
        }
        Point3d p1 = getBar().getStartPoint();
        Point3d intersectPoint = new Point3d();
        MathUtilities.LineIntersectionType lineIntersectionType =
                MathUtilities.rayIntersectsLine(constraintResult.getPoint(),
                        constraintResult.getVector(),
                        p1, getBar().getEndPoint(),
                        intersectPoint);
        // Unlike the candidate scan, an INTERSECT_INFINITE result is accepted here, and the
        // distance is measured to the bar's start point.
        if (lineIntersectionType != MathUtilities.LineIntersectionType.NO_INTERSECTION) {
            double distance = 0;
            if (lineIntersectionType != MathUtilities.LineIntersectionType.INTERSECT_INFINITE) {
                distance = intersectPoint.distance(constraintResult.getPoint());
            } else {
                // treat the start point of the bar as the intersection
                distance = p1.distance(constraintResult.getPoint());
            }

            // only if an intersection occurred do we resolve the result with the distance
            constraintResult.resolveWithDistance(distance);
        } else {
            // On a miss, the copy of previousResult is returned without being resolved.
            logger.info("Bar Collision Constraint not setup such that an intersection occurs for bar = " + getBar().getId());
        }
        return constraintResult;
    }

    @Override
    public boolean isDependentOnOppositeNub(Nub opposite) {
        return false; // a bar can only be dependent on the current nub being calculated, whether that
                      // nub is at the beginning of the constraint chain or the end
    }


    /**
     * Both editing hooks are empty, so this constraint ignores dragged points and offers no
     * dragging regions.
     */
    @Override
    public void modifyConstraintGivenPoint(Point3d newPoint, Point3d vectorBasePoint) {
    }

    @Override
    public void addDraggingRegions(View view, Ray3f ray, boolean isOrthoDragging,
                                   List<DraggingRegion> draggingRegions,
                                   Point3f vectorBasePoint, Point3f currentDragPoint, ConstellationEditor editor) {
    }

    // -----------------------------------------------
    //            HELPERS
    // -----------------------------------------------
    @Override
    public void resolveIds(IceEntity parentToSearch) {
        // The owner nub is resolved first so that a later getBar can find the project through it.
        ownerNub.resolveIds(parentToSearch);
        super.resolveIds(parentToSearch);
    }

    @Override
    public void writeConstraintToXML(IceSerializerProvisoryWriteContext context) throws IOException {
        // barId and the owner's nubId are written as sibling elements of the same node, and
        // readConstraintFromXML reads both back from that one node.
        super.writeConstraintToXML(context);
        ownerNub.writeConstraintToXML(context);
    }

    @Override
    public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node) {
        super.readConstraintFromXML(context, node);
        // A fresh wrapper is needed because the no-argument constructor leaves ownerNub null.
        ownerNub = new AbstractNubConstraintBase(){};
        ownerNub.readConstraintFromXML(context, node);
    }

    @Override
    public Bar getBar() {
        // A non-null bar id means resolution is pending. The base resolveIds clears the id on
        // success, so later calls skip the lookup, and it throws IllegalStateException if no such
        // bar is found.
        if (getBarId() != null) {
            resolveIdsInternal();
        }
        return super.getBar();
    }

    /**
     * The project is found from the owner nub by NodeAspectUtilities.getParent with a
     * ProjectFilter, so the owner nub must be resolved before this runs.
     */
    private void resolveIdsInternal() {
        // resolve the bar id against the project that owns the nub
        Project project = NodeAspectUtilities.getParent(ownerNub.getNub(),
                new ProjectFilter());
        super.resolveIds(project);
    }
}
