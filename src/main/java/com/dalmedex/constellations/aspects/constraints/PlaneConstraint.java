/*
 * Holds a nub to a plane. calculatePoint builds a new ConstraintResult from the previous one and
 * resolves it against a copy of the stored plane. In the editor, the plane is mapped into Xith
 * scene space and offered as a dragging region, and a drag rebuilds the plane from the dropped
 * point and the current normal. The plane is saved to XML and loaded back as its four coefficients
 * A, B, C and D, and it references no bars.
 */
package com.dalmedex.constellations.aspects.constraints;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.ui.ConstellationEditor;
import com.dalmedex.constellations.ui.draggingregion.DraggingRegion;
import com.dalmedex.constellations.ui.draggingregion.PlaneDraggingRegion;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.entity.IceEntity;
import com.dalmedex.polyhedron.math.Plane3d;
import com.dalmedex.polyhedron.utils.PolyhedronPlaneUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import net.dirtt.xmlFiles.XMLWriter;
import net.dirtt.xmlFiles.XmlFileUtilities;
import net.dalmedex.icebox.utilities.Node;

import org.openmali.spatial.bodies.Plane;
import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

public class PlaneConstraint implements Constraint {

    /**
     * Null after the no-argument constructor until readConstraintFromXML sets it; toString,
     * buildClone and the other methods call it directly.
     */
    private Plane3d plane;

    public PlaneConstraint(Plane3d plane) {
        // Builds its own Plane3d from the argument instead of keeping the caller's instance.
        this.plane = new Plane3d(plane);
    }

    /**
     * Leaves the plane unset so that readConstraintFromXML can fill it.
     */
    public PlaneConstraint() {

        plane = null;
    }

    @Override
    public Constraint buildClone() {
        // Goes through the one-argument constructor, so the clone gets its own Plane3d instance
        // and does not share this one.
        return new PlaneConstraint(plane);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(getClass().getSimpleName());
        builder.append(" plane=");
        builder.append(plane.toString());
        builder.append("}");
        return builder.toString();
    }

    @Override
    public boolean references(Bar bar) {
        // There is no bar for a plane to depend on, so this always returns false, and
        // getReferences below adds nothing to the list.
        return false;
    }

    @Override
    public void getReferences(ArrayList<Bar> list) {
    }

    @Override
    public ConstraintResult calculatePoint(ConstraintResult previousResult,
                                           Nub nub, Bar bar) {
        // The new ConstraintResult built from previousResult is the object that gets resolved, not
        // previousResult itself.
        ConstraintResult constraintResult = new ConstraintResult(previousResult);

        // A fresh Plane3d is passed, so resolveWithPlane never receives the stored instance.
        constraintResult.resolveWithPlane(new Plane3d(plane));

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
        // Each coefficient goes in its own element, turned into text by concatenation with "", so
        // a coefficient of 2.5 is written as "2.5".
        writer.writeTextElement("plane_a", "" + plane.getA());
        writer.writeTextElement("plane_b", "" + plane.getB());
        writer.writeTextElement("plane_c", "" + plane.getC());
        writer.writeTextElement("plane_d", "" + plane.getD());
    }

    @Override
    public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node) {
        // Replaces the field with a new instance instead of editing the old one.
        plane = new Plane3d();
        double A, B, C, D;
        // Any of the four elements that is missing reads as 0 for its coefficient.
        A = XmlFileUtilities.getDoubleValueFromXML("plane_a", node, 0);
        B = XmlFileUtilities.getDoubleValueFromXML("plane_b", node, 0);
        C = XmlFileUtilities.getDoubleValueFromXML("plane_c", node, 0);
        D = XmlFileUtilities.getDoubleValueFromXML("plane_d", node, 0);
        plane.set(A, B, C, D);
    }

    @Override
    public void modifyConstraintGivenPoint(Point3d newPoint,
                                           Point3d vectorBasePoint) {
        // The normal is taken from the current plane and only the point comes from the drag, so a
        // drag cannot change the plane's orientation. vectorBasePoint is not used.
        plane = PolyhedronPlaneUtilities.getPlane(newPoint, plane.getNormal());
    }

    @Override
    public void addDraggingRegions(View view, Ray3f ray,
                                   boolean isOrthoDragging, List<DraggingRegion> draggingRegions, Point3f vectorBasePoint,
                                   Point3f currentDragPoint, ConstellationEditor editor) {
        // The stored plane is in the editor's project space, so the editor's matrix maps it into
        // Xith space first. The double coefficients are then narrowed to float for openmali's
        // Plane.
        Matrix4d toXith = editor.getProjectToXithSpace();
        Plane3d xithPlane = PolyhedronPlaneUtilities.transformPlane(plane, new Transform3D(toXith));
        draggingRegions.add(new PlaneDraggingRegion(this, new Plane(
                (float) xithPlane.getA(), (float) xithPlane.getB(),
                (float) xithPlane.getC(), (float) xithPlane.getD())));
    }
}
