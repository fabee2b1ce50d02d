/*
 * Places a nub point on a referenced bar and, once both nubs are known, extends that point
 * outward. calculatePoint blends the bar's start and end by attachmentPercent, which is a fraction
 * where 1.0 is the end point, and then shifts the point along the bar by attachmentOffset.
 * calculateFinalPositionAfterBothNubs pushes a nub away from its opposite by extendsPercent of
 * their distance plus extendsOffset. Dragging edits come in through modifyConstraintGivenPoint.
 * The bar is held only as an id until resolveIds in the base class links it, so each method here
 * that reads getBar needs that step to have run first.
 */
package com.dalmedex.constellations.aspects.constraints;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.ui.ConstellationEditor;
import com.dalmedex.constellations.ui.draggingregion.DraggingRegion;
import com.dalmedex.constellations.ui.draggingregion.LineDraggingRegion;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;

import java.io.IOException;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dirtt.utilities.MathUtilities;
import net.dirtt.xmlFiles.XMLWriter;
import net.dirtt.xmlFiles.XmlFileUtilities;
import net.dalmedex.icebox.utilities.Node;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

public class BarAttachmentConstraint extends AbstractBarConstraintBase {
    // attachment point is calculated as the attachment % in the direction of the bar
    // along with an offset
    private double attachmentPercent;
    private double attachmentOffset;

    // final extension point is part of the nub drawing and is calculated based
    // on distance between nubs, again with a percentage and an offset
    private double extendsPercent;
    private double extendsOffset;

    // -----------------------------------------------
    //            C - T O R S
    // -----------------------------------------------
    public BarAttachmentConstraint() {
        attachmentPercent = 0;
        attachmentOffset = 0;
        extendsPercent = 0;
        extendsOffset = 0;
    }

    public BarAttachmentConstraint(Bar bar, double attachPercent, double attachOffset,
                                   double extendsPercent, double extendsOffset) {
        set(bar, attachPercent, attachOffset, extendsPercent, extendsOffset);
    }

    public BarAttachmentConstraint(String barId, double attachPercent, double attachOffset,
                                   double extendsPercent, double extendsOffset) {
        set(barId, attachPercent, attachOffset, extendsPercent, extendsOffset);
    }

    // -----------------------------------------------
    //            P U B L I C   M E T H O D S
    // -----------------------------------------------
    @Override
    public Constraint buildClone() {
        if (getBar() != null) {
            // Both branches end up storing only the bar id, because set(Bar, ...) keeps just
            // bar.getId(), so the clone needs resolveIds before getBar returns a bar.
            return new BarAttachmentConstraint(getBar(), attachmentPercent, attachmentOffset,
                    extendsPercent, extendsOffset);
        } else {
            // someone is getting a clone before the bar has been linked up.
            return new BarAttachmentConstraint(getBarId(), attachmentPercent, attachmentOffset,
                    extendsPercent, extendsOffset);
        }
    }

    @Override
    public String toString() {
        // The percent fields print as their stored fractions, so 0.5 shows as "0.5%".
        return "{" + this.getClass().getSimpleName() + super.toString() +
                " " + attachmentPercent + "% " + attachmentOffset + " " +
                extendsPercent + "% " + extendsOffset + "}";
    }

    @Override
    public boolean isDependentOnOppositeNub(Nub opposite) {
        return false; // a bar can only be dependent on the current nub being calculated, whether that
                      // nub is at the beginning of the constraint chain or the end
    }

    @Override
    public ConstraintResult calculatePoint(ConstraintResult previousResult, Nub nub, Bar bar) {
        // The nub and bar arguments are ignored; the point comes only from the linked bar.
        // Example: start (0,0,0), end (10,0,0), attachmentPercent 0.5 and attachmentOffset 2 give
        // the midpoint (5,0,0) plus (2,0,0), which is (7,0,0).
        Bar barReference = getBar();
        Point3d p1 = barReference.getStartPoint();
        Point3d p2 = barReference.getEndPoint();
        Vector3d barVectorNormalized = new Vector3d(p2);
        barVectorNormalized.sub(p1);
        barVectorNormalized.normalize();
        barVectorNormalized.scale(attachmentOffset);
        Point3d attachPoint = new Point3d();
        attachPoint.x = p1.x * (1 - attachmentPercent) + p2.x * attachmentPercent;
        attachPoint.y = p1.y * (1 - attachmentPercent) + p2.y * attachmentPercent;
        attachPoint.z = p1.z * (1 - attachmentPercent) + p2.z * attachmentPercent;
        attachPoint.add(barVectorNormalized);
        // Starts from a result built from previousResult and replaces only its point.
        ConstraintResult cr = new ConstraintResult(previousResult);
        cr.setResultPoint(attachPoint);
        return cr;
    }

    public Point3d calculateFinalPositionAfterBothNubs(Nub based, Nub oppositeNub) {
        Point3d attachPoint = based.getPoint();
        Point3d attachPointOpposite = oppositeNub.getPoint();
        // d1 and l1 both hold the distance between the two nub points; v is scaled to unit length
        // and then stretched to extendsPercent * d1 + extendsOffset, pointing away from the
        // opposite nub. Example: based (10,0,0), opposite (0,0,0), extendsPercent 0.1 and
        // extendsOffset 1 give a move of 2 along +x, to (12,0,0).
        double d1 = attachPoint.distance(attachPointOpposite);
        Vector3d v = new Vector3d(attachPoint);
        v.sub(attachPointOpposite);
        double l1 = v.length();
        Point3d finalPoint;
        // Coincident nubs give no direction, so the based point is returned unmoved instead of
        // dividing by zero.
        if (l1 == 0) {
            finalPoint = new Point3d(attachPoint);
        } else {
            v.scale(1 / l1);
            v.scale(extendsPercent * d1 + extendsOffset);
            finalPoint = new Point3d(attachPoint);
            finalPoint.add(v);
        }
        return finalPoint;
    }

    @Override
    public void writeConstraintToXML(IceSerializerProvisoryWriteContext context) throws IOException {
        super.writeConstraintToXML(context);
        XMLWriter writer = context.getWriter();
        // super writes barId first; each double is stored through string concatenation, and
        // readConstraintFromXML falls back to 0.0 for any missing element.
        writer.writeTextElement("attachmentPercent", "" + attachmentPercent);
        writer.writeTextElement("attachmentOffset", "" + attachmentOffset);
        writer.writeTextElement("extendsPercent", "" + extendsPercent);
        writer.writeTextElement("extendsOffset", "" + extendsOffset);
    }

    @Override
    public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node) {
        super.readConstraintFromXML(context, node);
        attachmentPercent = XmlFileUtilities.getDoubleValueFromXML("attachmentPercent", node, 0.0);
        attachmentOffset = XmlFileUtilities.getDoubleValueFromXML("attachmentOffset", node, 0.0);
        extendsPercent = XmlFileUtilities.getDoubleValueFromXML("extendsPercent", node, 0.0);
        extendsOffset = XmlFileUtilities.getDoubleValueFromXML("extendsOffset", node, 0.0);
    }


    @Override
    public void modifyConstraintGivenPoint(Point3d newPoint, Point3d vectorBasePoint) {
        // at 0% or 100% the offset is adjusted, otherwise the percentage
        Point3d p1 = getBar().getStartPoint();
        Point3d p2 = getBar().getEndPoint();
        // Projecting onto the bar line drops any sideways part of the drag. Example with a bar of
        // length 10 and attachmentOffset 1: at 50%, a point projected 7 from the start gives
        // attachmentPercent (7 - 1) / 10 = 0.6; at 100%, a point projected 12 from the start gives
        // attachmentOffset 12 - 10 = 2.
        newPoint = MathUtilities.projectPointOntoLine(p1, p2, newPoint);
        // Within 1e-5 of 0 or 1 the percentage counts as pinned to that end, so only the offset
        // moves and the attachment stays measured from that end.
        boolean isZeroPcnt = MathUtilities.isSameDouble(attachmentPercent, 0.0, 1.e-5f);
        boolean isHundredPcnt = MathUtilities.isSameDouble(attachmentPercent, 1.0, 1.e-5f);
        boolean changePercentage = !isZeroPcnt && !isHundredPcnt;
        if (changePercentage) {
            double distance = newPoint.distance(getBar().getStartPoint()) - attachmentOffset;
            double barLength = p1.distance(p2);
            attachmentPercent = distance / barLength;
        } else {
            attachmentOffset = newPoint.distance(getBar().getStartPoint());
            if (isHundredPcnt) {
                attachmentOffset -= p1.distance(p2);
            }
        }
    }

    @Override
    public void addDraggingRegions(View view, Ray3f ray, boolean isOrthoDragging,
                                   List<DraggingRegion> draggingRegions,
                                   Point3f vectorBasePoint, Point3f currentDragPoint, ConstellationEditor editor) {
        Matrix4d toXith = editor.getProjectToXithSpace();
        // Copies keep the bar's own points unchanged while they are moved into the editor's Xith
        // space; the region then limits dragging to the bar segment.
        Point3d p1 = new Point3d(getBar().getStartPoint());
        Point3d p3 = new Point3d(getBar().getEndPoint());
        toXith.transform(p1);
        toXith.transform(p3);
        DraggingRegion draggingRegion = new LineDraggingRegion(this, view, p1, p3,
                LineDraggingRegion.ConstrainType.ConstrainToSegment);
        draggingRegions.add(draggingRegion);
}

    public void set(Bar bar, double attachPercent, double attachOffset,
             double extendsPercent, double extendsOffset) {
        set(bar.getId(), attachPercent, attachOffset, extendsPercent, extendsOffset);
    }

    /**
     * Only the id is recorded here, so the bar stays unlinked until resolveIds runs.
     */
    public void set(String barId, double attachPercent, double attachOffset,
                    double extendsPercent, double extendsOffset) {
        setBarId(barId);
        attachmentPercent = attachPercent;
        attachmentOffset = attachOffset;
        this.extendsPercent = extendsPercent;
        this.extendsOffset = extendsOffset;
    }
}
