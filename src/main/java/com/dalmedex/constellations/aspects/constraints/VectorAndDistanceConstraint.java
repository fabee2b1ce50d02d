/*
 * Places a nub at a fixed offset from a base point, where the offset is the stored unit vector
 * scaled by the stored distance. calculatePoint starts from the previous result's point when there
 * is one. Otherwise it starts from the nub at referenceSide of the referenced bar. The bar, vector
 * and distance are held in undo-aware wrappers, and the constructors set the bar and the vector
 * without undo entries.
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
import javax.vecmath.Vector3d;

import net.dirtt.icelib.undo.iceobjects.DoubleWithUndo;
import net.dirtt.icelib.undo.iceobjects.ReferenceWithUndo;
import net.dalmedex.icebox.utilities.Node;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

@Deprecated
public class VectorAndDistanceConstraint implements Constraint {

    /**
     * Used by toString in place of the bar's id when no Bar object is held.
     */
    private String barId;
    private ReferenceWithUndo<Bar> bar = new ReferenceWithUndo<Bar>();
    /**
     * Selects which end of the bar gives the base point. The no-argument constructor sets it to
     * START, and the vector-and-distance constructor leaves it unset.
     */
    private Bar.NubReference referenceSide;
    private ReferenceWithUndo<Vector3d> vector = new ReferenceWithUndo<Vector3d>();
    private DoubleWithUndo distance = new DoubleWithUndo();

    public VectorAndDistanceConstraint(Vector3d vector, double distance) {
        // Normalizes the caller's Vector3d in place before storing it, so the stored direction has
        // length 1 and the distance alone sets how far the point moves.
        vector.normalize();
        this.vector.setValueWithoutUndoEntry(vector);
        this.distance.setValue(distance);
    }

    public VectorAndDistanceConstraint(Bar bar, Bar.NubReference referenceSide, Vector3d vector,
                                       double distance) {

        // The bar and the vector are stored without undo entries; the distance goes through the
        // wrapper's plain setValue.
        this.bar.setValueWithoutUndoEntry(bar);
        this.referenceSide = referenceSide;
        vector.normalize();
        this.vector.setValueWithoutUndoEntry(vector);

        this.distance.setValue(distance);
    }

    public VectorAndDistanceConstraint() {

        barId = null;
        referenceSide = Bar.NubReference.START;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(getClass().getSimpleName());
        builder.append(" bar=");
        builder.append(bar.getValue() != null ? bar.getValue().getId() : barId);
        builder.append(" referenceSide=");
        builder.append(referenceSide);
        builder.append(" vector=");
        builder.append(vector.getValue());
        builder.append(" distance=");
        builder.append(distance.getValue());
        builder.append("}");
        return builder.toString();
    }

    @Override
    public boolean references(Bar bar) {
        // Compares by identity, so only the exact Bar instance held here matches; a different but
        // equal Bar gives false.
        if (this.bar.getValue() == bar) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void getReferences(ArrayList<Bar> list) {
        // Adds the held value as it is, so a constraint without a bar adds null.
        list.add(bar.getValue());
    }

    @Override
    public ConstraintResult calculatePoint(ConstraintResult previousResult,
                                           Nub nub, Bar bar) {
        Point3d refPoint = null;

        // A previous result takes priority: its point becomes the base, and the bar is not read at
        // all.
        if (previousResult != null) {
            refPoint = previousResult.getPoint();
        } else {
            // Without a previous result a bar must be set, because the nub at referenceSide on
            // that bar supplies the base point.
            Bar barReference = this.bar.getValue();
            Nub referenceNub = barReference.getNub(referenceSide);
            refPoint = referenceNub.getPoint();
        }

        // Scales a copy so the stored vector keeps unit length. For example, vector (0,0,1),
        // distance 3 and base (1,2,0) give (1,2,3).
        Vector3d direction = new Vector3d(vector.getValue());
        direction.scale(distance.getValue());
        Point3d result = new Point3d(refPoint);
        result.add(direction);
        // The returned result is built only from the computed point; nothing else from
        // previousResult is copied into it.
        ConstraintResult cr = new ConstraintResult();
        cr.setResultPoint(result);
        return cr;
    }

    @Override
    public boolean isDependentOnOppositeNub(Nub opposite) {
        return false;
    }

    @Override
    public void resolveIds(IceEntity parentToSearch) {
    }

    @Override
    public void writeConstraintToXML(IceSerializerProvisoryWriteContext context) throws IOException {
    }

    @Override
    public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node) {
    }

    @Override
    public Constraint buildClone() {
        return null;
    }

    @Override
    public void modifyConstraintGivenPoint(Point3d newPoint,
                                           Point3d vectorBasePoint) {
    }

    @Override
    public void addDraggingRegions(View view, Ray3f ray,
                                   boolean isOrthoDragging, List<DraggingRegion> draggingRegions, Point3f vectorBasePoint,
                                   Point3f currentDragPoint, ConstellationEditor editor) {
    }
}
