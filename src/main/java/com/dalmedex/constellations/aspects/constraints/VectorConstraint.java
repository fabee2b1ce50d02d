/*
 * Constrains a nub by a stored direction: calculatePoint builds a new result from the previous one
 * and resolves it against a copy of the vector. When editing, addDraggingRegions maps the
 * direction into Xith space and offers a line that starts at the drag base point.
 * modifyConstraintGivenPoint turns the vector toward the dropped point. The vector is written to
 * XML as its toString text and read back with stringToVector3d.
 */
package com.dalmedex.constellations.aspects.constraints;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.ui.ConstellationEditor;
import com.dalmedex.constellations.ui.draggingregion.DraggingRegion;
import com.dalmedex.constellations.ui.draggingregion.LineDraggingRegion;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dirtt.xmlFiles.XMLWriter;
import net.dirtt.xmlFiles.XmlFileUtilities;
import net.dalmedex.icebox.utilities.Node;
import net.dalmedex.vecmath.MathLibraryConversions;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

public class VectorConstraint implements Constraint {

    /**
     * Null after the no-argument constructor until readConstraintFromXML finds a "vector" element.
     */
    private Vector3d vector;

    public VectorConstraint(Vector3d vector) {
        this.vector = new Vector3d(vector);
    }

    public VectorConstraint() {

        vector = null;
    }

    @Override
    public Constraint buildClone() {
        // Vector3d's copy constructor in the one-argument constructor means the clone and this
        // constraint never share a vector object.
        return new VectorConstraint(vector);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(getClass().getSimpleName());
        builder.append(" vector=");
        builder.append(vector.toString());
        builder.append("}");
        return builder.toString();
    }

    @Override
    public boolean references(Bar bar) {
        return false;
    }

    @Override
    public void getReferences(ArrayList<Bar> list) {
    }

    @Override
    public ConstraintResult calculatePoint(ConstraintResult previousResult, Nub nub,
                                           Bar bar) {

        ConstraintResult constraintResult = new ConstraintResult(previousResult);
        // A copy is passed, so resolveWithVector cannot change the stored direction.
        constraintResult.resolveWithVector(new Vector3d(vector));

        return constraintResult;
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
        XMLWriter writer = context.getWriter();
        // Uses Vector3d.toString, so this text format must stay one that stringToVector3d can
        // parse when the file is read.
        writer.writeTextElement("vector", vector.toString());
    }

    @Override
    public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node) {
        String value = XmlFileUtilities.getStringValueFromXML("vector", node, null);
        // If the element is missing, the current vector is left as it is; for a constraint made
        // with the no-argument constructor, that means null.
        if (value != null) {
            vector = XmlFileUtilities.stringToVector3d(value);
        }
    }

    @Override
    public void modifyConstraintGivenPoint(Point3d newPoint,
                                           Point3d vectorBasePoint) {
        // Without a base point there is no direction to take, so the vector is left unchanged.
        // Otherwise the vector becomes newPoint minus the base point, normalized in place: base
        // (0,0,0) and new point (0,3,4) give (0,0.6,0.8).
        if (vectorBasePoint != null) {
            vector.set(newPoint);
            vector.sub(vectorBasePoint);
            vector.normalize();
        }
    }

    @Override
    public void addDraggingRegions(View view, Ray3f ray,
                                   boolean isOrthoDragging, List<DraggingRegion> draggingRegions, Point3f vectorBasePoint,
                                   Point3f currentDragPoint, ConstellationEditor editor) {
        // Only the direction goes through the matrix. Matrix4d.transform on a Vector3d applies
        // rotation and scale but not translation, while the base point is used as it is given.
        Matrix4d toXith = editor.getProjectToXithSpace();
        Vector3d v = new Vector3d(vector);
        toXith.transform(v);
        // No region is added without a base point. Otherwise the line runs from the base point to
        // the base point plus the transformed vector, and it is constrained with ConstrainToLine.
        if (vectorBasePoint != null) {
            Point3d start = MathLibraryConversions.toJavaPoint3d(vectorBasePoint);
            Point3d end = new Point3d(start);
            end.add(v);
            DraggingRegion draggingRegion = new LineDraggingRegion(this, view, start, end,
                    LineDraggingRegion.ConstrainType.ConstrainToLine);
            draggingRegions.add(draggingRegion);
        }
    }
}
