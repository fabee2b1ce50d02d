/*
 * A point node in the entity tree whose position is worked out from constraints held in an
 * IceConstraintAspect. createAspects installs the id, solve, modification, selection, destroy and
 * clone aspects. The constraint aspect is added by the Constraint constructor or by clone; the
 * shown no-argument constructor adds none. Most methods fetch that aspect and forward the call,
 * passing this nub where the aspect needs it. The parent node is expected to be the owning Bar.
 */
package com.dalmedex.constellations.entities;

import com.dalmedex.constellations.aspects.ConstraintAspect;
import com.dalmedex.constellations.aspects.IceConstraintAspect;
import com.dalmedex.constellations.aspects.NubSelectionAspect;
import com.dalmedex.constellations.aspects.NubSolveAspect;
import com.dalmedex.constellations.aspects.constraints.Constraint;
import com.dalmedex.icebox.icecore.aspects.BasicIdAspect;
import com.dalmedex.icebox.icecore.aspects.CleanCloneProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.CleanModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.DefaultDestroyProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceCloneProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceDestroyProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceIdAspect;
import com.dalmedex.icebox.icecore.aspects.IceModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceSolveProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.MutableTreeNodeEntity;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import net.dirtt.icelib.undo.iceobjects.Point3dWithUndo;
import net.dalmedex.icebox.utilities.IDPool;

public class Nub extends MutableTreeNodeEntity
{
    /**
     * Stored position; only setPointFromConstraint changes it, and getPoint hands out a copy.
     */
    private Point3dWithUndo point = new Point3dWithUndo();

    public Nub()
    {
        super();
    }

    public Nub(Constraint initialConstraint)
    {
        putAspect(IceConstraintAspect.class, new ConstraintAspect(initialConstraint));
    }

    /**
     * The clone starts from the no-argument constructor with an empty constraint aspect, so
     * neither the constraints nor the stored point are carried over.
     */
    public Object clone()
    {
        Nub nub = new Nub();
        nub.putAspect(IceConstraintAspect.class, new ConstraintAspect());
        return nub;
    }

    protected void createAspects()
    {
        // Ids are "nub" followed by a number from the shared IDPool; each call draws a new number.
        putAspect(IceIdAspect.class, new BasicIdAspect("nub" + IDPool.getIDPool().getUniqueId()));
        putAspect(IceSolveProvisoryAspect.class, new NubSolveAspect());
        putAspect(IceModificationProvisoryAspect.class, new CleanModificationProvisoryAspect());
        putAspect(IceSelectionProvisoryAspect.class, new NubSelectionAspect());
        putAspect(IceDestroyProvisoryAspect.class, new DefaultDestroyProvisoryAspect());
        // Put last, after the other aspects are in place, since it is built from getAspects().
        putAspect(IceCloneProvisoryAspect.class, new CleanCloneProvisoryAspect(getAspects()));
    }

    /**
     * Joins the id, the stored point and the constraint aspect's text; it throws
     * NullPointerException if no constraint aspect is present.
     */
    public String toString()
    {
        return getId() + " [" +
                point + "] " +
                ((IceConstraintAspect) getAspect(IceConstraintAspect.class)).toString();
    }

    public Point3d getPoint()
    {
        // Returns a copy, so a caller that changes the result does not move the nub.
        return point.getCopyPoint();
    }

    public void modifyConstraintsGivenPoint(Constraint constraintToModify, Point3d p)
    {
        IceConstraintAspect constraint = (IceConstraintAspect) getAspect(IceConstraintAspect.class);
        // The aspect receives this nub along with the constraint and the point, so it can tell
        // which end of the bar is being changed.
        constraint.modifyConstraintsGivenPoint(constraintToModify, this, p);
    }

    public void setPointFromConstraint(Point3d p)
    {
        // The coordinates are copied rather than keeping p, so later changes to p leave the nub
        // unchanged.
        point.set(p.x, p.y, p.z);
    }

    public boolean references(Bar bar)
    {
        IceConstraintAspect constraint = (IceConstraintAspect) getAspect(IceConstraintAspect.class);
        return constraint.references(bar);
    }

    public boolean isDependentOnOppositeNub(Nub opposite)
    {
        IceConstraintAspect constraint = (IceConstraintAspect) getAspect(IceConstraintAspect.class);
        return constraint.isDependentOnOppositeNub(opposite);
    }

    public void setConstraint(Constraint constraint)
    {
        IceConstraintAspect constraintAspect = (IceConstraintAspect) getAspect(IceConstraintAspect.class);
        constraintAspect.setConstraint(constraint);
    }

    public void setConstraints(List<Constraint> listOfConstraints)
    {
        IceConstraintAspect constraintAspect = (IceConstraintAspect) getAspect(IceConstraintAspect.class);
        constraintAspect.setConstraints(listOfConstraints);
    }

    public void addConstraint(Constraint constraint)
    {
        IceConstraintAspect constraintAspect = (IceConstraintAspect) getAspect(IceConstraintAspect.class);
        constraintAspect.addConstraint(constraint);
    }

    /**
     * The cast assumes the parent is a Bar; a different parent type throws ClassCastException.
     */
    public Bar getBar()
    {
        return (Bar) NodeAspectUtilities.getParent(this);
    }

    public String getId()
    {
        return ((IceIdAspect) getAspect(IceIdAspect.class)).getId();
    }

    /**
     * Appends to the caller's list instead of returning a new one, so references from several nubs
     * can be gathered into one list.
     */
    public void getReferences(ArrayList<Bar> list)
    {
        IceConstraintAspect constraintAspect = (IceConstraintAspect) getAspect(IceConstraintAspect.class);
        constraintAspect.getReferences(list);
    }
}
