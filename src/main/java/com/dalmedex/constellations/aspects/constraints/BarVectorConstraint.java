/*
 * Gives the result the unit direction of a referenced bar, from its start point to its end point,
 * and when useStartPoint is set it also moves the result point to the bar's start. The bar is held
 * as an id until resolveIds links it. Cloning goes through the copy constructor, which copies that
 * id and the flag. For dragging, a line region runs from a base point along the bar direction in
 * the editor's Xith space.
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

import net.dirtt.xmlFiles.XMLWriter;
import net.dirtt.xmlFiles.XmlFileUtilities;
import net.dalmedex.icebox.utilities.Node;
import net.dalmedex.vecmath.MathLibraryConversions;

import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Ray3f;
import org.xith3d.scenegraph.View;

public class BarVectorConstraint extends AbstractBarConstraintBase {
    // flag to identify where the vector originates
    private boolean useStartPoint;


    // -----------------------------------------------
    //            C - T O R S
    // -----------------------------------------------
    public BarVectorConstraint() {
        // Clears any id explicitly, and the default constructor makes the vector start at the
        // bar's start point.
        setBarId(null);
        useStartPoint = true;
    }

    public BarVectorConstraint(Bar bar) {
        this(bar, true);
    }

    public BarVectorConstraint(Bar bar, boolean useStartPoint) {
        setBar(bar);
        this.useStartPoint = useStartPoint;
    }

    /**
     * The base copy constructor copies only an id, so the copy must go through resolveIds before
     * calculatePoint or getVector can use its bar.
     */
    public BarVectorConstraint(BarVectorConstraint source) {
        super(source);
        this.useStartPoint = source.useStartPoint;
    }

    // -----------------------------------------------
    //            P U B L I C   M E T H O D S
    // -----------------------------------------------
    @Override
    public Constraint buildClone() {
        return new BarVectorConstraint(this );
    }

    @Override
    public String toString() {
        return "{" + this.getClass().getSimpleName() + super.toString() +
                "useStartPoint=" + useStartPoint +
                "}";
    }

    @Override
    public ConstraintResult calculatePoint(ConstraintResult previousResult, Nub nub, Bar bar) {
        Point3d p1 = getBar().getStartPoint();
        Vector3d barVectorNormalized = getVector();
        ConstraintResult constraintResult = new ConstraintResult(previousResult);
        // With useStartPoint false, the point of previousResult is kept and only the direction is
        // replaced.
        if (useStartPoint) {
            constraintResult.setResultPoint(new Point3d(p1));
        }
        constraintResult.resolveWithVector(barVectorNormalized);
        return constraintResult;
    }

    /**
     * Example: start (1,1,0) and end (1,5,0) give (0,4,0), which normalizes to (0,1,0).
     */
    protected Vector3d getVector() {
        Point3d p1 = getBar().getStartPoint();
        Point3d p2 = getBar().getEndPoint();
        Vector3d barVectorNormalized = new Vector3d(p2);
        barVectorNormalized.sub(p1);
        barVectorNormalized.normalize();
        return barVectorNormalized;
    }

    @Override
    public boolean isDependentOnOppositeNub(Nub opposite) {
        return false; // a bar can only be dependent on the current nub being calculated, whether that
                      // nub is at the beginning of the constraint chain or the end
    }

    // -----------------------------------------------
    //            SERIALIZATION
    // -----------------------------------------------
    @Override
    public void writeConstraintToXML(IceSerializerProvisoryWriteContext context) throws IOException {
        super.writeConstraintToXML(context);
        XMLWriter writer = context.getWriter();
        writer.writeTextElement("useStartPoint", useStartPoint + "");
    }

    @Override
    public void readConstraintFromXML(IceSerializerProvisoryReadContext context, Node node) {
        super.readConstraintFromXML(context, node);
        // A missing element reads as false, whereas the no-argument constructor defaults to true.
        useStartPoint = XmlFileUtilities.getBooleanValueFromXML("useStartPoint", node, false);
    }

    @Override
    public void modifyConstraintGivenPoint(Point3d newPoint, Point3d vectorBasePoint) {
        // nothing to do
    }

    @Override
    public void addDraggingRegions(View view, Ray3f ray, boolean isOrthoDragging,
                                   List<DraggingRegion> draggingRegions,
                                   Point3f vectorBasePoint, Point3f currentDragPoint, ConstellationEditor editor) {
        Matrix4d toXith = editor.getProjectToXithSpace();
        Vector3d v = getVector();
        // Matrix4d.transform on a Vector3d applies rotation and scale but no translation, so only
        // the direction moves into Xith space.
        toXith.transform(v);
        // Here the bar's start, transformed into Xith space, replaces the supplied base point;
        // otherwise the caller's vectorBasePoint is used, and when there is none no region is
        // added.
        if (useStartPoint) {
            vectorBasePoint = MathLibraryConversions.toXithPoint3f(getBar().getStartPoint());
            MathLibraryConversions.toXithMatrix4f(toXith).transform(vectorBasePoint);
        }
        if (vectorBasePoint != null) {
            Point3d p1 = MathLibraryConversions.toJavaPoint3d(vectorBasePoint);
            Point3d p3 = new Point3d(p1);
            p3.add(v);
            // ConstrainToLine is used rather than the ConstrainToSegment that
            // BarAttachmentConstraint uses, because p3 is only one direction step from p1 and not
            // a bar end.
            DraggingRegion draggingRegion = new LineDraggingRegion(this, view, p1, p3,
                    LineDraggingRegion.ConstrainType.ConstrainToLine);
            draggingRegions.add(draggingRegion);
        }
    }
}
