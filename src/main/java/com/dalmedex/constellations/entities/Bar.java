/*
 * Models a straight bar as a tree-node entity whose first two children are Nubs marking its start
 * and end, with its cross-section size, offsets and roll angle kept in undoable DoubleWithUndo
 * holders. Geometry is always derived from the current nub points: the length, the box-shaped
 * PolyhedronMesh used for drawing and selection, and the capsule-style collision test between two
 * bars. Collision tests append CollisionPoint records to both bars involved, and these build up
 * until resetCollisions clears them. The bar's width and depth are also matched against an
 * inventory list to choose the closest stock item that is not smaller.
 */
package com.dalmedex.constellations.entities;

import com.dalmedex.constellations.aspects.BarDeletableAspect;
import com.dalmedex.constellations.aspects.BarDestroyAspect;
import com.dalmedex.constellations.aspects.BarModificationAspect;
import com.dalmedex.constellations.aspects.BarSelectionAspect;
import com.dalmedex.constellations.aspects.BarSerializerAspect;
import com.dalmedex.constellations.aspects.BarSolveAspect;
import com.dalmedex.constellations.aspects.constraints.Constraint;
import com.dalmedex.constellations.aspects.constraints.FixedPointConstraint;
import com.dalmedex.constellations.inventory.InventoryItem;
import com.dalmedex.constellations.inventory.InventoryList;
import com.dalmedex.constellations.utilities.ConstellationsUtilities;
import com.dalmedex.icebox.icecore.aspects.BasicIdAspect;
import com.dalmedex.icebox.icecore.aspects.CleanCloneProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceAspect;
import com.dalmedex.icebox.icecore.aspects.IceAspectInitialization;
import com.dalmedex.icebox.icecore.aspects.IceCloneProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceDeletableAspect;
import com.dalmedex.icebox.icecore.aspects.IceDestroyProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceEditableNodeAspect;
import com.dalmedex.icebox.icecore.aspects.IceIdAspect;
import com.dalmedex.icebox.icecore.aspects.IceModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceSerializerProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceSolveProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;
import com.dalmedex.icebox.icecore.entity.MutableTreeNodeEntity;
import com.dalmedex.polyhedron.mesh.PolyhedronMesh;
import com.dalmedex.polyhedron.points.MeshPoint3d;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4d;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dirtt.icelib.undo.iceobjects.DoubleWithUndo;
import net.dirtt.utilities.MathUtilities;
import net.dirtt.utilities.MeasurementUtility;
import net.dirtt.utilities.Utility3D;
import net.dalmedex.icebox.utilities.IDPool;

import org.openmali.spatial.bodies.IntersectionFactory;
import org.xith3d.scenegraph.Group;
import org.xith3d.scenegraph.Node;
import org.xith3d.scenegraph.Shape3D;
import org.xith3d.scenegraph.Transform3D;
import org.xith3d.scenegraph.TransformGroup;

public class Bar extends MutableTreeNodeEntity
{
    /**
     * Padding added to each bar's collision radius and slack allowed on each segment parameter, in
     * the same units as the nub points.
     */
    private static final double DETECT_COLLISION_FACTOR = 0.01;

    /**
     * The ordinals double as child indexes, so START reads child 0 and END reads child 1, and
     * every nub accessor below depends on the two nubs being the first two children in that order.
     */
    public enum NubReference
    {
        START,
        END
    }


    //a place to save collision data
    private ArrayList<CollisionPoint> collisionPoints = new ArrayList<CollisionPoint>(0);




    /**
     * Width and depth are in inches, since the inventory match compares them with item millimetre
     * sizes converted to inches.
     */
    public static final double DEFAULT_BAR_WIDTH = 6;
    public static final double DEFAULT_BAR_DEPTH = 9;
    public static final double DEFAULT_BAR_OFFSET_WIDTH = 0.0;
    public static final double DEFAULT_BAR_OFFSET_DEPTH = 0.0;
    public static final double DEFAULT_BAR_ANGLE = 0.0;


    /**
     * Each dimension sits in its own DoubleWithUndo holder, and the setters change the held value
     * rather than replacing the holder.
     */
    private DoubleWithUndo widthDimension = new DoubleWithUndo(DEFAULT_BAR_WIDTH);
    private DoubleWithUndo depthDimension = new DoubleWithUndo(DEFAULT_BAR_DEPTH);
    private DoubleWithUndo offsetWidth = new DoubleWithUndo(DEFAULT_BAR_OFFSET_WIDTH);
    private DoubleWithUndo offsetDepth = new DoubleWithUndo(DEFAULT_BAR_OFFSET_DEPTH);
    private DoubleWithUndo angle = new DoubleWithUndo(DEFAULT_BAR_ANGLE); //in radians

    /**
     * Each new bar picks random texture offsets through getDefaultUOffset and getDefaultVOffset,
     * so bars built alike need not share the same UV start.
     */
    private DoubleWithUndo uOffset = new DoubleWithUndo(getDefaultUOffset());
    private DoubleWithUndo vOffset = new DoubleWithUndo(getDefaultVOffset());


    /**
     * Stays null until a width-and-depth match finds an item, or after a match that finds none.
     */
    private InventoryItem inventoryItem = null;


    private DoubleWithUndo startOffset = new DoubleWithUndo(0.0); //how far each side of the mesh is pushed back.
    private DoubleWithUndo endOffset = new DoubleWithUndo(0.0); //how far each side of the mesh is pushed back.

    /**
     * Relative path, so java.io.File resolves it against the process working directory when the
     * static block lists it.
     */
    public static final String PATH = "resources/constellations/veneers/";



    /**
     * Calls createNubChild twice, giving the start and end nubs, each fixed at the origin until
     * constraints are set.
     */
    public static Bar createBarWithNubs(BarOptions barOptions)
    {
        final Bar bar = new Bar(barOptions);
        bar.createNubChild();
        bar.createNubChild();
        return bar;
    }

    public static Bar createBarWithNubs()
    {
        final Bar bar = new Bar();
        bar.createNubChild();
        bar.createNubChild();
        return bar;
    }


    /**
     * this() runs first so the image choice is set, then the option values go into the holders,
     * and only after that is the inventory item matched with a null list id, because the match
     * reads the new width and depth.
     */
    public Bar(BarOptions barOptions)
    {
        this();
        widthDimension.setValue(barOptions.width);
        depthDimension.setValue(barOptions.depth);
        offsetWidth.setValue(barOptions.offsetWidth);
        offsetDepth.setValue(barOptions.offsetDepth);
        angle.setValue(barOptions.angle);

        updateInventoryItemBasedOnWidthAndDepth(null);
    }

    public Bar()
    {
        // Field initializers run before this body, so imageChoiceFilename already holds its
        // default when the lookup runs.
        initImageChoice();
    }


    @Override
    public String toString()
    {
        // Reads both nubs, so it throws on a bar that has fewer than two children.
        return getId() + " [" + getWidthDimension() + " x " + getDepthDimension() + "] [" + getStartPoint() + " " + getEndPoint() + "] " + getStartNub().getId() + " " + getEndNub().getId();
    }


    protected void createAspects()
    {
        // Ids take the form "bar" followed by a number drawn from the shared IDPool.
        putAspect(IceIdAspect.class, new BasicIdAspect("bar" + IDPool.getIDPool().getUniqueId()));
        putAspect(IceModificationProvisoryAspect.class, new BarModificationAspect());
        putAspect(IceSolveProvisoryAspect.class, new BarSolveAspect());
        putAspect(IceSelectionProvisoryAspect.class, new BarSelectionAspect());

        putAspect(IceCloneProvisoryAspect.class, new CleanCloneProvisoryAspect(getAspects()));
        putAspect(IceDestroyProvisoryAspect.class, new BarDestroyAspect());
        putAspect(IceDeletableAspect.class, new BarDeletableAspect());
    }

    protected IceSerializerProvisoryAspect getSerializerAspect(Map<Class<? extends IceAspect>, IceAspect> aspectCollection)
    {
        // Builds the serializer from getAspects() rather than the passed collection, and assigns
        // the host before calling initialize.
        IceSerializerProvisoryAspect result = new BarSerializerAspect(getAspects());
        ((IceAspectInitialization)result).assignHost(this);
        ((IceAspectInitialization)result).initialize();
        return result;
    }

    /**
     * The copy gets its own DoubleWithUndo holders with this bar's width, depth, offsets and
     * angle, so setting one on either bar leaves the other as it was. UV offsets,
     * start and end offsets, and collision data are not carried over, and the copy draws fresh
     * random UV offsets. Bar() itself adds no nubs.
     */
    @Override
    public Object clone()
    {
        Bar copy = new Bar();
        copy.widthDimension.setValue(widthDimension.getValue());
        copy.depthDimension.setValue(depthDimension.getValue());
        copy.offsetDepth.setValue(offsetDepth.getValue());
        copy.offsetWidth.setValue(offsetWidth.getValue());
        copy.angle.setValue(angle.getValue());
        // The copy shares the same InventoryItem object rather than a copy of it.
        copy.inventoryItem = inventoryItem;
        return copy;
    }

    /**
     * The new nub starts with a FixedPointConstraint at the origin, so the bar's geometry stays
     * zero-length until a nub is moved or given new constraints.
     */
    public void createNubChild()
    {
        ((IceEditableNodeAspect) getAspect(IceEditableNodeAspect.class)).addChild(new Nub(new FixedPointConstraint(new Point3d())));
    }

    public void createNubChild(Constraint constraint)
    {
        ((IceEditableNodeAspect) getAspect(IceEditableNodeAspect.class)).addChild(new Nub(constraint));
    }


    /**
     * True as soon as any Nub child reports a reference to the given bar; children that are not
     * Nubs are skipped.
     */
    public boolean references(Bar bar)
    {
        Iterator<IceEntity> iterator = NodeAspectUtilities.getChildren(this).iterator();
        while (iterator.hasNext())
        {
            IceEntity n = iterator.next();
            if (n instanceof Nub)
            {
                Nub nub = ((Nub) n);
                if (nub.references(bar))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<CollisionPoint> getCollisionPoints()
    {
        return collisionPoints;
    }

    public Nub getStartNub()
    {
        return (Nub) NodeAspectUtilities.getChildAt(this, NubReference.START.ordinal());
    }

    public Nub getEndNub()
    {
        return (Nub) NodeAspectUtilities.getChildAt(this, NubReference.END.ordinal());
    }

    public Point3d getStartPoint()
    {
        Nub nub = (Nub) NodeAspectUtilities.getChildAt(this, NubReference.START.ordinal());
        return nub.getPoint();
    }

    public Point3d getEndPoint()
    {
        Nub nub = (Nub) NodeAspectUtilities.getChildAt(this, NubReference.END.ordinal());
        return nub.getPoint();
    }


    /**
     * Replaces the constraint list of the nub at that end; the nub must already exist at that
     * child index.
     */
    public void setConstraints(NubReference nubRef, List<Constraint> listOfConstraints)
    {
        Nub nub = (Nub) NodeAspectUtilities.getChildAt(this, nubRef.ordinal());
        nub.setConstraints(listOfConstraints);
    }

    public void setConstraint(NubReference nubRef, Constraint constraint)
    {
        Nub nub = (Nub) NodeAspectUtilities.getChildAt(this, nubRef.ordinal());
        nub.setConstraint(constraint);
    }

    public void addConstraint(NubReference nubRef, Constraint constraint)
    {
        Nub nub = (Nub) NodeAspectUtilities.getChildAt(this, nubRef.ordinal());
        nub.addConstraint(constraint);
    }

    /**
     * Compares by identity and returns the first Nub child that is not the argument, so with the
     * usual two nubs it gives the other end; it returns null if there are no other Nub children.
     */
    public Nub getOppositeNub(Nub nub)
    {
        Iterator<IceEntity> iterator = NodeAspectUtilities.getChildren(this).iterator();
        while (iterator.hasNext())
        {
            IceEntity iceEntity = iterator.next();
            if (iceEntity instanceof Nub)
            {
                Nub opposite_nub = (Nub) iceEntity;
                if (opposite_nub != nub)
                {
                    return opposite_nub;
                }
            }
        }
        return null;
    }


    public void lengthenLineButMaintainAttachmentPositions()
    {

    }


    public Nub getNub(NubReference referenceSide)
    {
        return ((Nub) NodeAspectUtilities.getChildAt(this, referenceSide.ordinal()));
    }


    private int imageChoice = 0;
    private static File[] imageChoices = null;
    private String imageChoiceFilename = "PostPine.jpg";

    /**
     * Picks the index of the file whose name equals imageChoiceFilename, ignoring case; if the
     * listing is null or holds no such file, imageChoice stays 0.
     */
    private void initImageChoice()
    {
        if (imageChoices != null)
        {
            for (int i = 0; i < imageChoices.length; i++)
            {
                if (imageChoices[i].getName().equalsIgnoreCase(imageChoiceFilename))
                {
                    imageChoice = i;
                    return;
                }
            }
        }
    }

    /**
     * Prefers the icon path and file named by the project's BeamsFinish attributes; the parent
     * must be a Project. The fallback indexes the folder listing, so it needs that listing to be
     * non-null and to contain index imageChoice.
     */
    public File getImageTexture()
    {
        Project project = (Project) NodeAspectUtilities.getParent(this);
        BeamsFinish beamsFinish = ((BeamsFinish) project.getChild(BeamsFinish.class,false));
        if (beamsFinish != null)
        {
            String icon_path = beamsFinish.getAttributeValueAsString("Option_Icon_Path");
            String icon_name = beamsFinish.getAttributeValueAsString("Option_Large_Icon_File");
            return new File(icon_path,icon_name);
        }
        else
        {
            return imageChoices[imageChoice];
        }
    }


    public double getWidthDimension()
    {
        return widthDimension.getValue();
    }

    public double getDepthDimension()
    {
        return depthDimension.getValue();
    }

    /**
     * Straight-line distance between the two nub points, with no start or end offset taken off.
     */
    public double getLengthDimension()
    {
        Point3d start = getStartPoint();
        Point3d end = getEndPoint();
        return start.distance(end);
    }

    public double getOffsetInWidth()
    {
        return offsetWidth.getValue();
    }

    public double getOffsetInDepth()
    {
        return offsetDepth.getValue();
    }

    public double getAngle()
    {
        return angle.getValue();
    }


    /**
     * Treats each bar as a capsule around its nub-to-nub segment and, on overlap, records a point
     * on both bars, each tagged with the other bar. Results are appended, so callers clear them
     * with resetCollisions before a new pass.
     */
    public void collidesWith(Bar bar)
    {


        //everything's a check of capsules.
        final Point3d pStart = getStartPoint();
        final Point3d pEnd = getEndPoint();
        // The capsule radius is half the larger cross-section side plus the padding: a 6 by 9 bar
        // gives max(4.51, 3.01) = 4.51.
        final double pDim = Math.max(getDepthDimension() / 2.0 + DETECT_COLLISION_FACTOR, getWidthDimension() / 2.0 + DETECT_COLLISION_FACTOR); //width and depth are the radii
        final Point3d pMin = new Point3d(Math.min(pStart.x - pDim, pEnd.x - pDim), Math.min(pStart.y - pDim, pEnd.y - pDim), Math.min(pStart.z - pDim, pEnd.z - pDim));
        final Point3d pMax = new Point3d(Math.max(pStart.x + pDim, pEnd.x + pDim), Math.max(pStart.y + pDim, pEnd.y + pDim), Math.max(pStart.z + pDim, pEnd.z + pDim));

        final Point3d qStart = bar.getStartPoint();
        final Point3d qEnd = bar.getEndPoint();
        final double qDim = Math.max(bar.getDepthDimension() / 2.0 + DETECT_COLLISION_FACTOR, bar.getWidthDimension() / 2.0 + DETECT_COLLISION_FACTOR);
        final Point3d qMin = new Point3d(Math.min(qStart.x - qDim, qEnd.x - qDim), Math.min(qStart.y - qDim, qEnd.y - qDim), Math.min(qStart.z - qDim, qEnd.z - qDim));
        final Point3d qMax = new Point3d(Math.max(qStart.x + qDim, qEnd.x + qDim), Math.max(qStart.y + qDim, qEnd.y + qDim), Math.max(qStart.z + qDim, qEnd.z + qDim));


        // A cheap axis-aligned box test over both padded segments; if the boxes miss, nothing is
        // recorded and the exact test is skipped.
        boolean intersectsBox = IntersectionFactory.boxIntersectsBox((float) pMin.x, (float) pMin.y, (float) pMin.z, (float) pMax.x, (float) pMax.y, (float) pMax.z, (float) qMin.x, (float) qMin.y, (float) qMin.z, (float) qMax.x, (float) qMax.y, (float) qMax.z);
        if (intersectsBox)
        {
            Vector3d u = new Vector3d(pEnd);
            u.sub(pStart);
            // Lengths are taken before normalizing because sc and tc below are distances along the
            // unit vectors and are range-checked against these lengths.
            double lengthP = u.length();
            u.normalize();

            Vector3d v = new Vector3d(qEnd);
            v.sub(qStart);
            double lengthQ = v.length();
            v.normalize();


            // Offset from the other bar's start to this bar's start, the w0 term of the
            // closest-approach equations.
            Vector3d w0 = new Vector3d(pStart);
            w0.sub(qStart);


            // u and v are normalized, so their squared lengths are 1
            double coefA = 1;
            // Closest-approach coefficients between the lines pStart + s*u and qStart + t*v, with
            // a = u.u, b = u.v, c = v.v, d = u.w0, e = v.w0.
            double coefB = u.dot(v);
            double coefC = 1;
            double coefD = u.dot(w0);
            double coefE = v.dot(w0);

            // With unit vectors this is 1 - cos², the squared sine of the angle between the bars,
            // and it reaches zero when they are parallel.
            double denominator = coefA * coefC - coefB * coefB;

            // 0.00001 corresponds to a sine of about 0.0032, so bars within roughly 0.18 degrees
            // of parallel take the projection branch instead.
            if (Math.abs(denominator) > 0.00001f)
            {
                //not parallel, closest points exist in the domain [-epsilon,length+epsilon]
                double sc = (coefB * coefE - coefC * coefD) / denominator;
                // For two perpendicular bars crossing at pStart, b = 0, d = 0 and e = 0, so both
                // sc and tc are 0 and the closest points are the two starts.
                double tc = (coefA * coefE - coefB * coefD) / denominator;

                // If the closest points of the infinite lines fall outside either segment, widened
                // by the padding at both ends, the method returns without recording anything.
                if (sc < -DETECT_COLLISION_FACTOR || sc > lengthP + DETECT_COLLISION_FACTOR)
                {
                    return;
                }
                if (tc < -DETECT_COLLISION_FACTOR || tc > lengthQ + DETECT_COLLISION_FACTOR)
                {
                    return;
                }

                Point3d closestPointP = new Point3d(pStart);
                closestPointP.x += u.x * sc;
                closestPointP.y += u.y * sc;
                closestPointP.z += u.z * sc;

                Point3d closestPointQ = new Point3d(qStart);
                closestPointQ.x += v.x * tc;
                closestPointQ.y += v.y * tc;
                closestPointQ.z += v.z * tc;

                // Points are rebuilt from the starts along the unit vectors, so sc and tc act as
                // distances along each bar.
                double distanceBetweenClosestPoints = closestPointP.distance(closestPointQ);

                // Two capsules overlap when their axes pass closer than the sum of their radii.
                if (distanceBetweenClosestPoints < pDim + qDim)
                {
                    // Each bar stores its own closest point, so the two bars hold different points
                    // for one contact.
                    addPointOfCollision(closestPointP, bar);
                    bar.addPointOfCollision(closestPointQ, this);
                }
            }
            else
            {
                //parallel lines have their dimensions doubled, need projection based intersection test, not closest approach test.

                Point3d projP0 = MathUtilities.projectPointOntoLine(qStart, qEnd, pStart);
                // Each endpoint is projected onto the other bar's line, and every projection is
                // then tested against that bar's extent.
                Point3d projP1 = MathUtilities.projectPointOntoLine(qStart, qEnd, pEnd);

                Point3d projQ0 = MathUtilities.projectPointOntoLine(pStart, pEnd, qStart);
                Point3d projQ1 = MathUtilities.projectPointOntoLine(pStart, pEnd, qEnd);


                // The first two calls record the projections of this bar's ends on the other bar,
                // tagged with this bar; the last two do the reverse.
                decideIfProjectedPointCollides(this, bar, qStart, qEnd, qDim, v, lengthQ, projP0);
                decideIfProjectedPointCollides(this, bar, qStart, qEnd, qDim, v, lengthQ, projP1);
                decideIfProjectedPointCollides(bar, this, pStart, pEnd, pDim, u, lengthP, projQ0);
                decideIfProjectedPointCollides(bar, this, pStart, pEnd, pDim, u, lengthP, projQ1);
            }
        }
    }

    /**
     * Records projPoint on barOfProjection, tagged with otherBar, when the point lies on the
     * segment from startPoint to endPoint widened by dimension beyond either end.
     */
    private void decideIfProjectedPointCollides(Bar otherBar, Bar barOfProjection, Point3d startPoint, Point3d endPoint, double dimension, Vector3d vec, double length, Point3d projPoint)
    {
        boolean add = false;
        final double TOLERANCE = 0.00001f;

        // A projection that lands on either endpoint within 0.00001 counts at once, which also
        // avoids normalizing a zero-length vector below.
        if (projPoint.epsilonEquals(startPoint, TOLERANCE))
        {
            add = true;
        }
        else if (projPoint.epsilonEquals(endPoint, TOLERANCE))
        {
            add = true;
        }
        else
        {
            Vector3d projVec = new Vector3d(projPoint);
            projVec.sub(startPoint);
            double distToStart = projVec.length();
            projVec.normalize();

            // A positive dot product means the point lies ahead of the start: with length 100 and
            // dimension 4.51 a point 103 ahead counts and one 105 ahead does not. Behind the
            // start, only points within 4.51 count.
            if (vec.dot(projVec) > 0)
            {
                if (distToStart < (length + dimension))
                {
                    add = true;
                }
            }
            else
            {
                if (distToStart < dimension)
                {
                    add = true;
                }
            }
        }
        if (add)
        {
            barOfProjection.addPointOfCollision(projPoint, otherBar);
        }
    }


    /**
     * Only ever appends; duplicates are kept, and the list is emptied only by resetCollisions.
     */
    private void addPointOfCollision(Point3d pointOfCollision, Bar bar)
    {
        collisionPoints.add(new CollisionPoint(pointOfCollision, bar));
    }


    public void resetCollisions()
    {
        this.collisionPoints.clear();
    }


    protected java.awt.Color selectedColor = java.awt.Color.YELLOW;

    /**
     * Runs once when the class loads; File.listFiles returns null if the folder is missing or not
     * a directory, which leaves imageChoices null.
     */
    static
    {
        imageChoices = null;
        File folder = new File(PATH);
        imageChoices = folder.listFiles();
    }

    /**
     * Adds either a selection-coloured shape or a solid drawing of the bar mesh to barGroup, and
     * returns false without adding anything when the bar has no usable direction.
     */
    public boolean addMeshShapesToGroup(Group barGroup, boolean doSelectionShape)
    {
        Vector3d vec = getBarVector();
        double length = vec.length();
        vec.normalize();
        // When both nubs sit at the same point the vector has zero length and normalizing it
        // yields NaN, which marks the model as unusable.
        boolean goodModel = !Double.isNaN(vec.x) && !Double.isNaN(vec.y) && !Double.isNaN(vec.z);


        if (goodModel)
        {
            // The mesh begins at the pulled-back start point and is shortened by both offsets. With
            // both offsets at 2 on a 100-long bar, it spans 2 to 98.
            PolyhedronMesh mesh = createPolyhedronMesh(getStartPointAfterPullback(), vec, length - getStartOffset() - getEndOffset());

            if (doSelectionShape)
            {
                Shape3D shape = mesh.getSelectedShape3D(selectedColor);
                barGroup.addChild(shape);
            }
            else
            {
                mesh.draw3D("Test", -1, barGroup, true, new java.awt.Color(255, 255, 0), PolyhedronMesh.DrawStyle.Solid);
            }


            // The mesh vertices are built at the bar's actual position, so every TransformGroup
            // under barGroup is set to identity to keep them from being moved again.
            Utility3D.forEach_ignoreTrivial(TransformGroup.class, barGroup, new Utility3D.NodeCallback()
            {
                public void function(Node node)
                {
                    TransformGroup tg = (TransformGroup) node;
                    Transform3D tform = new Transform3D();
                    tform.setIdentity();
                    tg.setTransform(tform);
                }
            });
        }
        return goodModel;
    }


    /**
     * Copies the nub points so the helper works on fresh Point3d objects rather than the nubs' own
     * points, and moves the start by startOffset using both ends.
     */
    protected Point3d getStartPointAfterPullback()
    {
        Point3d newStart = new Point3d(getStartPoint());
        Point3d newEnd = new Point3d(getEndPoint());

        return new Point3d(MathUtilities.getPointAlongVector(getStartOffset(), newStart, newEnd));
    }

    /**
     * Unnormalized vector from start to end, so its length equals getLengthDimension.
     */
    protected Vector3d getBarVector()
    {
        Point3d p1 = new Point3d(getStartPoint());
        Point3d p2 = new Point3d(getEndPoint());

        Vector3d vec = new Vector3d(p2);
        vec.sub(p1);

        return vec;
    }

    /**
     * Same path as addMeshShapesToGroup without drawing; returns null for a zero-length bar.
     */
    public PolyhedronMesh createPolyhedronMesh()
    {
        Vector3d vec = getBarVector();
        double length = vec.length();
        vec.normalize();
        boolean goodModel = !Double.isNaN(vec.x) && !Double.isNaN(vec.y) && !Double.isNaN(vec.z);
        if (goodModel)
        {
            return createPolyhedronMesh(getStartPointAfterPullback(), vec, length - getStartOffset() - getEndOffset());
        }
        return null;
    }

    /**
     * Builds an eight-corner box whose rectangular cross-section is set by width, depth, their
     * offsets and the roll angle, running length units along vec from p1.
     */
    protected PolyhedronMesh createPolyhedronMesh(Point3d p1, Vector3d vec, double length)
    {


        Vector3d up = new Vector3d(0, 0, 1);
        // Uses +Z as the reference up unless the bar is within 0.001 of vertical in cosine terms,
        // where the cross product would collapse, and then falls back to -Y.
        if (Math.abs(Math.abs(up.dot(vec)) - 1) < 0.001f)
        {
            up.set(0, -1, 0);
        }
        Vector3d right = new Vector3d();
        // right is perpendicular to both the bar and the reference up, and correctedUp is then
        // perpendicular to right and the bar, giving an orthonormal frame.
        right.cross(vec, up);
        right.normalize();

        Vector3d correctedUp = new Vector3d();
        correctedUp.cross(right, vec);
        correctedUp.normalize();


        double angle = getAngle();
        // Rolls the frame about the bar axis; the angle is stored in radians and converted to
        // degrees before the call.
        Matrix4d rotMat = MathUtilities.createRotationMatrixAboutAxis(Math.toDegrees(angle), new Vector3d(vec));

        rotMat.transform(right);
        rotMat.transform(correctedUp);
        right.normalize();
        correctedUp.normalize();

        // A 6 by 9 bar gives half-sizes 3 and 4.5, so with zero offsets the corners sit at ±3
        // along right and ±4.5 along up; an offsetWidth of 1 moves the right extents to 4 and -2.
        double factorR = getWidthDimension() / 2.0;
        double factorU = getDepthDimension() / 2.0;


        double offsetX = getOffsetInWidth();
        double offsetY = getOffsetInDepth();


        Point3d[] p = new Point3d[8];

        for (int i = 0; i < p.length; i++)
        {
            p[i] = new Point3d();
        }

        // Corners 0 to 3 form the rectangle at p1, going +right+up, -right+up, -right-up,
        // +right-up.
        createPoint(p1, vec, right, correctedUp, p[0], factorR + offsetX, factorU + offsetY, 0);
        createPoint(p1, vec, right, correctedUp, p[1], -factorR + offsetX, factorU + offsetY, 0);
        createPoint(p1, vec, right, correctedUp, p[2], -factorR + offsetX, -factorU + offsetY, 0);
        createPoint(p1, vec, right, correctedUp, p[3], factorR + offsetX, -factorU + offsetY, 0);

        // Corners 4 to 7 repeat the same pattern at the far end, so corner i + 4 lies directly
        // along the bar from corner i.
        createPoint(p1, vec, right, correctedUp, p[4], factorR + offsetX, factorU + offsetY, length);
        createPoint(p1, vec, right, correctedUp, p[5], -factorR + offsetX, factorU + offsetY, length);
        createPoint(p1, vec, right, correctedUp, p[6], -factorR + offsetX, -factorU + offsetY, length);
        createPoint(p1, vec, right, correctedUp, p[7], factorR + offsetX, -factorU + offsetY, length);




        Vector3d up2 = new Vector3d(correctedUp);
        up2.negate();
        // The space has its origin at corner 1 and axes right, the negated up and the bar
        // direction, and is inverted before being handed to the mesh host.
        final Matrix4d mat4d = MathUtilities.getMatrixToNewSpace(p[1], right, up2, vec);
        mat4d.invert();
        Matrix4f matrix = new Matrix4f(mat4d);


        MeshPoint3d[] meshPoints = new MeshPoint3d[p.length];
        for (int i = 0; i < p.length; i++)
        {
            meshPoints[i] = new MeshPoint3d(p[i]);
        }


        // The host and the mesh reference each other, so the host needs both the mesh and the
        // matrix set before the mesh is set up.
        BarMeshHost barHost = new BarMeshHost(this);
        PolyhedronMesh mesh = new PolyhedronMesh(barHost);
        barHost.setMesh(mesh);
        barHost.setMatrix(matrix);
        // Setup order:
        //   0 - update
        //   1 - setup
        //   2 - solve / draw
        mesh.clear();
        mesh.setupPoints(meshPoints);

        // Make sure we haven't dereferenced the 8 points.
        if (mesh.getPoints().size() == 8)
        {
            // Start cap first; the end cap lists its corners in the opposite rotational sense, and
            // the four side faces each join one start edge to the matching end edge.
            mesh.setupFace(new int[]{0, 1, 2, 3});
            mesh.setupFace(new int[]{5, 4, 7, 6});
            mesh.setupFace(new int[]{4, 5, 1, 0});
            mesh.setupFace(new int[]{5, 6, 2, 1});
            mesh.setupFace(new int[]{6, 7, 3, 2});
            mesh.setupFace(new int[]{7, 4, 0, 3});
            mesh.facesCompleteAndCalculate();
            // Update / Draw...
            mesh.setWasChangedThisSolve(true);
            // Check if the mesh can be calculated, otherwise set as degenerate
            // state.
            mesh.checkIfReady();
        }
        else
        {
            // Any point count other than eight skips face setup and leaves the mesh in its
            // degenerate state.
            mesh.setAsDegenerateStateAndCalculate();
        }
        return mesh;
    }

    /**
     * Places p at p1 plus factorR along right, factorU along up and factorV along the bar, all in
     * world coordinates.
     */
    private void createPoint(Point3d p1, Vector3d vec, Vector3d right, Vector3d up, Point3d p, double factorR, double factorU, double factorV)
    {
        p.x = p1.x + factorR * right.x + factorU * up.x + factorV * vec.x;
        p.y = p1.y + factorR * right.y + factorU * up.y + factorV * vec.y;
        p.z = p1.z + factorR * right.z + factorU * up.z + factorV * vec.z;
    }

    public double getUOffset()
    {
        return uOffset.getValue();
    }

    public double getVOffset()
    {
        return vOffset.getValue();
    }


    public double getDefaultUOffset()
    {
        // Math.random() * 5 truncated to an int gives 0 to 4, so the offset is one of 0, 0.2, 0.4,
        // 0.6 or 0.8.
        return (int) (Math.random() * 5.0) / 5.0;
    }

    public double getDefaultVOffset()
    {
        return (int) (Math.random() * 5.0) / 5.0;
    }


    public void setUOffset(double uOffset)
    {
        this.uOffset.setValue(uOffset);
    }

    public void setVOffset(double vOffset)
    {
        this.vOffset.setValue(vOffset);
    }

    public void setWidthDimension(double widthDimension)
    {
        this.widthDimension.setValue(widthDimension);
    }

    public void setDepthDimension(double depthDimension)
    {
        this.depthDimension.setValue(depthDimension);
    }

    public void setAngle(double angle)
    {
        this.angle.setValue(angle);
    }

    public void setOffsetWidth(double offsetWidth)
    {
        this.offsetWidth.setValue(offsetWidth);
    }

    public void setOffsetDepth(double offsetDepth)
    {
        this.offsetDepth.setValue(offsetDepth);
    }

    /**
     * Scans the list for the item whose width and depth each either equal the bar's within 0.001
     * inch or exceed it by less than the best found so far. Each item is tried both ways round,
     * sets inventoryItem to the winner or null, and returns its index or -1.
     */
    public int updateInventoryItemBasedOnWidthAndDepth(String listId)
    {
        final ArrayList<InventoryItem> items = InventoryList.getList(listId).getItems();

        double smallestDiffWidth = Double.MAX_VALUE;
        double smallestDiffDepth = Double.MAX_VALUE;
        int smallestIndex = -1;
        double w = getWidthDimension();
        double d = getDepthDimension();
        for (int i = 0; i < items.size(); i++)
        {
            InventoryItem item = items.get(i);
            double diffWidth = MeasurementUtility.mmToInchPrecise(item.getWidth()) - w;
            double diffDepth = MeasurementUtility.mmToInchPrecise(item.getDepth()) - d;

            // Width and depth are checked against their own best separately, so an item is taken
            // only if neither side is worse; a bar of 6 by 9 inches prefers a 6.5 by 9.5 item to a
            // 7 by 10 item, and an exact match always replaces the current choice.
            if (((Math.abs(diffWidth) < 0.001f) || ((diffWidth > 0) && smallestDiffWidth > diffWidth)) &&
              ((Math.abs(diffDepth) < 0.001f) || ((diffDepth > 0) && smallestDiffDepth > diffDepth)))
            {
                smallestDiffWidth = Math.abs(diffWidth);
                smallestDiffDepth = Math.abs(diffDepth);
                smallestIndex = i;
            }

            // Second pass for the same item turned 90 degrees, comparing its depth with the bar's
            // width and its width with the bar's depth.
            diffWidth = MeasurementUtility.mmToInchPrecise(item.getDepth()) - w;
            diffDepth = MeasurementUtility.mmToInchPrecise(item.getWidth()) - d;
            if (((Math.abs(diffWidth) < 0.001f) || ((diffWidth > 0) && smallestDiffWidth > diffWidth)) &&
              ((Math.abs(diffDepth) < 0.001f) || ((diffDepth > 0) && smallestDiffDepth > diffDepth)))
            {
                smallestDiffWidth = Math.abs(diffWidth);
                smallestDiffDepth = Math.abs(diffDepth);
                smallestIndex = i;
            }
        }

        if (smallestIndex > -1)
        {
            inventoryItem = items.get(smallestIndex);
        }
        else
        {
            inventoryItem = null;
        }
        return smallestIndex;
    }

    public InventoryItem getInventoryItem()
    {
        return inventoryItem;
    }

    public String getId()
    {
        return ((IceIdAspect)getAspect(IceIdAspect.class)).getId();
    }

    /**
     * Starts the shared dependency check with this bar as both the current and starting bar and a
     * new empty set of Bars.
     */
    public boolean isDependentOn(Bar bar)
    {
        return ConstellationsUtilities.isDependentOn(this, this, bar, new HashSet<Bar>());

    }

    /**
     * Each Nub child appends its own references to the caller's list, which is not cleared first.
     */
    public void getReferences(ArrayList<Bar> list)
    {
        final Iterator<Nub> nubs = NodeAspectUtilities.getFilteredChildren(this, new EntityClassFilter(Nub.class)).iterator();
        while (nubs.hasNext())
        {
            Nub nub = nubs.next();
            nub.getReferences(list);
        }
    }

    public double getStartOffset()
    {
        return startOffset.getValue();
    }

    public void setStartOffset(double startOffset)
    {
        this.startOffset.setValue(startOffset);
    }

    public double getEndOffset()
    {
        return endOffset.getValue();
    }

    public void setEndOffset(double endOffset)
    {
        this.endOffset.setValue(endOffset);
    }

    public float getUScale()
    {
        return 0.39583334f;
    }

    public float getVScale()
    {
        return 0.19791667f;
    }

    public double getOffsetDepth()
    {
        return offsetDepth.getValue();
    }

    public double getOffsetWidth()
    {
        return offsetWidth.getValue();
    }

    public void setInventoryItem(InventoryItem inventoryItem)
    {
        this.inventoryItem = inventoryItem;
    }
}
