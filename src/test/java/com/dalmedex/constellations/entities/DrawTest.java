/*
 * Checks what a project draws in the 3D view under the Lines and Beams styles, and what it paints
 * on the 2D plan. The 3D tests need the running host from TestHost.start; each style change goes
 * through ChangeDrawStyleAction and then waits for the ICE event queue before the branch is read.
 * Shapes are checked through their vertices: one helper reads the vertex coordinates as points,
 * one asserts every vertex lies on one of a set of expected points, and one asserts a sphere's
 * colour and that every vertex sits at its radius from the centre. The plan test paints an
 * Ice2DContainer into an image and measures the non-white area in plan inches.
 */
package com.dalmedex.constellations.entities;

import static com.dalmedex.constellations.entities.ProjectSolveTest.addBar;
import static com.dalmedex.constellations.entities.ProjectSolveTest.assertPoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalmedex.constellations.TestHost;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import java.awt.image.BufferedImage;
import java.util.Collections;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import net.dirtt.icebox.IceBoxApp;
import net.dirtt.icebox.canvas2d.Ice2DContainer;
import net.dirtt.icebox.ice3dviewer.ControlView3D;
import net.dirtt.icelib.ext3d.IceEntityGroup;
import net.dirtt.icelib.main.OptionObject;

import org.jagatoo.opengl.enums.DrawMode;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openmali.vecmath2.Colorf;
import org.openmali.vecmath2.Point3f;
import org.xith3d.scenegraph.Group;
import org.xith3d.scenegraph.Shape3D;
import org.xith3d.scenegraph.TextureUnit;
import org.xith3d.scenegraph.TransformGroup;

public class DrawTest
{
    @BeforeClass
    public static void startHost() throws Exception
    {
        TestHost.start();
    }

    private static void change(Project project, Project.ConstellationDrawStyle style) throws Exception
    {
        // The action takes the list of projects to restyle; a null event is enough to run it.
        project.new ChangeDrawStyleAction(Collections.singletonList(project), style).actionPerformed(null);
        // waitForQueue returns once every task scheduled so far on the ICE queue has run, so the
        // assertions after it see the redrawn branch.
        TestHost.waitForQueue();
    }

    private static Point3d[] vertices(Shape3D shape)
    {
        // Each vertex is read as a float point and widened to Point3d so it can be compared with
        // the bars' double points.
        Point3d[] vertices = new Point3d[shape.getGeometry().getVertexCount()];
        for (int i = 0; i < vertices.length; i++)
        {
            Point3f vertex = new Point3f();
            shape.getGeometry().getCoordinate(i, vertex);
            vertices[i] = new Point3d(vertex.x, vertex.y, vertex.z);
        }
        return vertices;
    }

    /** Every vertex of the shape lies on one of the points. */
    private static void assertVerticesAmong(Shape3D shape, Point3d... points)
    {
        // For each vertex the distance to the nearest expected point must be within 1e-4; a line
        // drawn between (0,0,0) and (100,0,0) passes only if both its vertices land on those two
        // points.
        for (Point3d vertex : vertices(shape))
        {
            double nearest = Double.MAX_VALUE;
            for (Point3d p : points)
            {
                nearest = Math.min(nearest, p.distance(vertex));
            }
            assertEquals(0, nearest, 1e-4);
        }
    }

    private static void assertSphere(Shape3D sphere, Colorf color, Point3d center, double radius)
    {
        // The colour is checked by identity, so the shape must hold the shared Colorf constant,
        // not an equal copy.
        assertSame(color, sphere.getAppearance().getColoringAttributes().getColor());
        for (Point3d vertex : vertices(sphere))
        {
            assertEquals(radius, center.distance(vertex), 1e-4);
        }
    }

    @Test
    public void linesStyleDrawsEachBarAsALineWithItsNubsAndCollisionPoints() throws Exception
    {
        Project project = new Project("lines", null, null);
        Bar a = addBar(project, new Point3d(0, 0, 0), new Point3d(100, 0, 0));
        // Bar a runs along x and bar b along y; they cross at (50,0,0).
        Bar b = addBar(project, new Point3d(50, -50, 0), new Point3d(50, 50, 0));
        IceBoxApp.getMainPanel().getSolution().add(project);
        change(project, Project.ConstellationDrawStyle.Lines);

        // The branch hangs under the view's root, turned from the plan's z-up to the view's y-up.
        TransformGroup branch = (TransformGroup) project.getIceBranch();
        assertSame(ControlView3D.getAnInstance().getRoot(), branch.getParent());
        // A plan point (1,2,3) becomes (1,3,-2): plan z becomes view y and plan y becomes minus
        // view z.
        Point3f p = new Point3f(1, 2, 3);
        branch.getTransform().getMatrix4f().transform(p);
        assertEquals(new Point3f(1, 3, -2), p);

        Group group = (Group) branch.getChild(0);
        // Four children per bar, in bar order: its line, its start nub, its end nub and its
        // collision point, so two bars give 8.
        assertEquals(8, group.numChildren());
        for (int i = 0; i < 2; i++)
        {
            Bar bar = i == 0 ? a : b;
            // Child 4 * i is bar i's dark grey line, 4 * i + 1 and 4 * i + 2 its red start and
            // blue end spheres of radius 1, and 4 * i + 3 a green wireframe sphere of radius 2 at
            // the crossing, which is (50,0,0) for both bars.
            Shape3D line = (Shape3D) group.getChild(4 * i);
            assertSame(bar, line.getUserData());
            assertSame(Colorf.DARK_GRAY, line.getAppearance().getColoringAttributes().getColor());
            assertVerticesAmong(line, bar.getStartPoint(), bar.getEndPoint());
            Shape3D start = (Shape3D) group.getChild(4 * i + 1);
            assertSame(bar.getStartNub(), start.getUserData());
            assertSphere(start, Colorf.RED, bar.getStartPoint(), 1);
            Shape3D end = (Shape3D) group.getChild(4 * i + 2);
            assertSame(bar.getEndNub(), end.getUserData());
            assertSphere(end, Colorf.BLUE, bar.getEndPoint(), 1);
            Shape3D collision = (Shape3D) group.getChild(4 * i + 3);
            assertSphere(collision, Colorf.GREEN, new Point3d(50, 0, 0), 2);
            assertEquals(DrawMode.LINE, collision.getAppearance().getPolygonAttributes().getDrawMode());
        }
    }

    @Test
    public void changingTheStyleToBeamsDrawsEachBarAsATexturedBox() throws Exception
    {
        Project project = new Project("beams", null, null);
        Bar bar = addBar(project, new Point3d(0, 0, 0), new Point3d(100, 0, 0));
        // The quarter turn and the offsets move the box off the axis, giving the corners traced
        // below.
        bar.setAngle(Math.toRadians(90));
        bar.setOffsetWidth(1);
        bar.setOffsetDepth(2);
        bar.setStartOffset(2);
        bar.setEndOffset(3);
        IceBoxApp.getMainPanel().getSolution().add(project);
        // Drawing as Lines first means the switch to Beams has a lines group to replace.
        change(project, Project.ConstellationDrawStyle.Lines);
        change(project, Project.ConstellationDrawStyle.Beams);
        assertEquals(Project.ConstellationDrawStyle.Beams, project.getDrawStyle());
        // Changing the draw style is expected not to mark the project modified.
        assertFalse(project.isModified());

        // Width 6 and depth 9 turned a quarter about x, shifted by the offsets, cut back 2 at the
        // start and 3 at the end.
        Point3d[] corners = new Point3d[8];
        for (int i = 0; i < 8; i++)
        {
            // Corners 0 to 3 sit at the cut-back start x = 0 + 2 and corners 4 to 7 at x = 100 - 3
            // = 97; y is -6.5 or 2.5 (9 apart) and z is -4 or 2 (6 apart), taken round each end by
            // i % 4.
            corners[i] = new Point3d(i < 4 ? 2 : 97, i % 4 < 2 ? -6.5 : 2.5, i % 4 == 0 || i % 4 == 3 ? -4 : 2);
        }
        for (int i = 0; i < 8; i++)
        {
            // createPolyhedronMesh is expected to list its eight points in this same order.
            assertPoint(corners[i], bar.createPolyhedronMesh().getPoints().get(i));
        }

        // The lines group has gone; the bar's group holds one textured shape per face.
        assertEquals(1, project.getIceBranch().numChildren());
        IceEntityGroup barGroup = (IceEntityGroup) ((Group) project.getIceBranch().getChild(0)).getChild(0);
        assertSame(bar, barGroup.getEntity());
        // One shape per face of the box, six in all, each named ConstellationBar with vertices
        // only at the box corners.
        assertEquals(6, barGroup.numChildren());
        for (int i = 0; i < 6; i++)
        {
            Shape3D face = (Shape3D) barGroup.getChild(i);
            assertEquals("ConstellationBar", face.getName());
            assertVerticesAmong(face, corners);
            // Texture unit 1 carries the veneer: a 64-pixel-wide image and a texture transform
            // built from the bar's u and v scales and its offsets rounded to float.
            TextureUnit veneer = face.getAppearance().getTextureUnit(1);
            assertEquals(64, veneer.getTexture().getImage().getWidth());
            Matrix4d scaleAndMove = new Matrix4d();
            veneer.getTextureAttributes().getTextureTransform().get(scaleAndMove);
            assertEquals(new Matrix4d(bar.getUScale(), 0, 0, (float) bar.getUOffset(), 0, bar.getVScale(), 0, (float) bar.getVOffset(), 0, 0, 1, 0, 0, 0, 0, 1), scaleAndMove);
        }

        // A finish of the project gives the texture instead of the veneer folder.
        OptionObject option = new OptionObject();
        option.setAttributeValue("Option_Icon_Path", "resources/constellations/ui");
        option.setAttributeValue("Option_Large_Icon_File", "selectTool.png");
        // The finish names an image file in the plug-in's ui folder, so the faces redrawn after it
        // take that 22-pixel-wide image in place of the 64-pixel veneer.
        NodeAspectUtilities.addEntityToParent(new BeamsFinish("finish", null, option), project);
        // Setting the same Beams style again redraws the branch so the new finish is picked up.
        change(project, Project.ConstellationDrawStyle.Beams);
        IceEntityGroup finished = (IceEntityGroup) ((Group) project.getIceBranch().getChild(0)).getChild(0);
        assertEquals(22, ((Shape3D) finished.getChild(0)).getAppearance().getTextureUnit(1).getTexture().getImage().getWidth());
    }

    /** The painted part of the plan spans these inches, to within a pixel. */
    private static void assertPainted(Ice2DContainer plan, double minX, double minY, double maxX, double maxY)
    {
        // The plan is painted into a 200 by 200 image; pixel (x, y) maps to inches (x - 20, 180 -
        // y), so pixel (20, 180) is the origin and y grows upwards, and pixel (140, 60) is (120,
        // 120).
        plan.setSize(200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        plan.paint(image.getGraphics());
        // Bounds start far outside the image so the first painted pixel sets them; an image with
        // nothing painted keeps them there and fails every check.
        double[] bounds = { 999, 999, -999, -999 };
        for (int x = 0; x < 200; x++)
        {
            for (int y = 0; y < 200; y++)
            {
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF)
                {
                    bounds[0] = Math.min(bounds[0], x - 20);
                    bounds[1] = Math.min(bounds[1], 180 - y);
                    bounds[2] = Math.max(bounds[2], x - 20);
                    bounds[3] = Math.max(bounds[3], 180 - y);
                }
            }
        }
        double[] expected = { minX, minY, maxX, maxY };
        for (int i = 0; i < 4; i++)
        {
            // A tolerance just over 1 allows the one-pixel error the comment above allows.
            assertEquals(expected[i], bounds[i], 1.01);
        }
    }

    @Test
    public void planShowsThePlaceholderUntilThereAreBarsThenTheirMeshes()
    {
        Project project = new Project("plan", null, null);
        project.solve();
        Bar2DProvisionalDrawContributor contributor = new Bar2DProvisionalDrawContributor();
        Ice2DContainer plan = new Ice2DContainer();
        // A project with no bars gets only the placeholder node, which paints a square from (0,0)
        // to (120,120).
        contributor.contribute(1, project, plan, null);
        assertNull(contributor.getMesh2DNode());
        assertTrue(plan.containsNode(contributor.getPaintable2DNode()));
        assertPainted(plan, 0, 0, 120, 120);

        // Bars 6 wide: one along x at y 30, one along y at x 20.
        addBar(project, new Point3d(20, 30, 50), new Point3d(120, 30, 50));
        addBar(project, new Point3d(20, 30, 50), new Point3d(20, 130, 50));
        project.setModified(true);
        project.solve();
        // Contributing again after bars are solved swaps the placeholder out for the mesh node.
        contributor.contribute(1, project, plan, null);
        assertNull(contributor.getPaintable2DNode());
        assertTrue(plan.containsNode(contributor.getMesh2DNode()));
        // Each bar reaches 3 either side of its axis, so the area starts at x 20 - 3 = 17 and y 30
        // - 3 = 27; the far sides stop at the bar ends, 120 and 130.
        assertPainted(plan, 17, 27, 120, 130);
    }
}
