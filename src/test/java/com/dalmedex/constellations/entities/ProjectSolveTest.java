/*
 * Checks how a project's bars solve: attachments and ground constraints, chains that find nothing,
 * dependency search through a cycle, collision points, the project's size and centre, and the
 * report of a bar with a NaN point. It also holds helpers the other test classes import:
 * assertPoint, which compares points by distance, and addBar, which adds a bar with both ends
 * fixed. Most tests build a Solution with one Project, add bars in order, solve, and read the bars
 * back by child index.
 */
package com.dalmedex.constellations.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalmedex.constellations.TestHost;
import com.dalmedex.constellations.aspects.ConstraintAspect;
import com.dalmedex.constellations.aspects.IceConstraintAspect;
import com.dalmedex.constellations.aspects.constraints.BarAttachmentConstraint;
import com.dalmedex.constellations.aspects.constraints.BarCollisionConstraint;
import com.dalmedex.constellations.aspects.constraints.ConstraintsUtilities;
import com.dalmedex.constellations.aspects.constraints.FixedPointConstraint;
import com.dalmedex.constellations.aspects.constraints.VectorConstraint;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import net.dirtt.icelib.main.Solution;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class ProjectSolveTest
{
    public static void assertPoint(Point3d expected, Point3d actual)
    {
        // Compares by distance, so the 1e-6 tolerance is on length rather than on each coordinate,
        // and the message shows the expected point.
        assertEquals(expected.toString(), 0, expected.distance(actual), 1e-6);
    }

    @Test
    public void barAttachedToAnotherSolvesDownToTheGround()
    {
        Solution solution = new Solution();
        Project project = new Project("project", null, null);
        solution.add(project);

        Bar a = Bar.createBarWithNubs();
        a.setConstraint(Bar.NubReference.START, new FixedPointConstraint(new Point3d(0, 0, 100)));
        a.setConstraint(Bar.NubReference.END, new FixedPointConstraint(new Point3d(100, 0, 100)));
        NodeAspectUtilities.addEntityToParent(a, project);

        Bar b = Bar.createBarWithNubs();
        // b starts halfway along a, at (50,0,100); its end is sent from that start nub along
        // (0,0,-1) to the ground, at (50,0,0).
        b.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(a, 0.5, 0, 0, 0));
        b.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(b.getStartNub(), new Vector3d(0, 0, -1)));
        NodeAspectUtilities.addEntityToParent(b, project);

        solution.solve();

        assertPoint(new Point3d(50, 0, 100), b.getStartPoint());
        assertPoint(new Point3d(50, 0, 0), b.getEndPoint());
    }

    @Test
    public void chainsThatMeetNothingLeaveTheNubAtTheirLastPoint()
    {
        Solution solution = new Solution();
        Project project = new Project("project", null, null);
        solution.add(project);
        // The ray along x from the origin misses the first bar and meets only the second's line.
        Bar first = addBar(project, new Point3d(50, 10, 50), new Point3d(50, 20, 50));
        Bar second = addBar(project, new Point3d(50, 10, 0), new Point3d(50, 20, 0));
        Bar seeker = Bar.createBarWithNubs();
        seeker.setConstraint(Bar.NubReference.START, new FixedPointConstraint(new Point3d(0, 0, 0)));
        // The end starts at the origin, is pointed along x and then looks for where it meets
        // either bar.
        seeker.setConstraints(Bar.NubReference.END, Arrays.asList(new FixedPointConstraint(new Point3d(0, 0, 0)),
                new VectorConstraint(new Vector3d(1, 0, 0)), new BarCollisionConstraint(seeker.getEndNub(), new Bar[] { first, second })));
        NodeAspectUtilities.addEntityToParent(seeker, project);
        // A horizontal vector never meets the ground.
        Bar flat = Bar.createBarWithNubs();
        flat.setConstraint(Bar.NubReference.START, new FixedPointConstraint(new Point3d(10, 0, 100)));
        flat.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(flat.getStartNub(), new Vector3d(1, 0, 0)));
        NodeAspectUtilities.addEntityToParent(flat, project);

        solution.solve();

        // The ray reaches x = 50 at y = 0, outside both bars' spans of y 10 to 20, so the end
        // stays at the origin; the flat bar's end never reaches the ground and stays on its start
        // (10,0,100).
        assertPoint(new Point3d(0, 0, 0), seeker.getEndPoint());
        assertPoint(new Point3d(10, 0, 100), flat.getEndPoint());
    }

    @Test
    public void dependencySearchEndsOnACycleThatMissesTheStartBar()
    {
        Project project = new Project("project", null, null);
        Bar free = addBar(project, new Point3d(0, 0, 0), new Point3d(100, 0, 0));
        Bar b = Bar.createBarWithNubs();
        Bar c = Bar.createBarWithNubs();
        // b and c are attached to each other, a is attached to b, and free is joined to none of
        // them.
        b.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(c, 0.5, 0, 0, 0));
        c.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(b, 0.5, 0, 0, 0));
        Bar a = Bar.createBarWithNubs();
        a.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(b, 0.5, 0, 0, 0));
        for (Bar bar : new Bar[] { a, b, c })
        {
            NodeAspectUtilities.addEntityToParent(bar, project);
        }
        // The nubs are gathered with a depth argument of 2, and each resolves its constraint's bar
        // ids against the project before any dependency is asked.
        List<Nub> nubs = NodeAspectUtilities.getFilteredChildren(project, new EntityClassFilter(Nub.class), 2);
        for (Nub nub : nubs)
        {
            ((ConstraintAspect) nub.getAspect(IceConstraintAspect.class)).resolveIds(project);
        }

        // The search from a runs through b into the b-c cycle and must stop there, finding c but
        // not free.
        assertFalse(a.isDependentOn(free));
        assertTrue(a.isDependentOn(c));
    }

    /**
     * Bar with both ends fixed at the given points, appended as the project's last child.
     */
    public static Bar addBar(Project project, Point3d start, Point3d end)
    {
        Bar bar = Bar.createBarWithNubs();
        bar.setConstraint(Bar.NubReference.START, new FixedPointConstraint(start));
        bar.setConstraint(Bar.NubReference.END, new FixedPointConstraint(end));
        NodeAspectUtilities.addEntityToParent(bar, project);
        return bar;
    }

    private static Project solvedProject(Point3d... ends)
    {
        Project project = new Project("project", null, null);
        new Solution().add(project);
        // Points are taken in pairs, start then end, one bar per pair; with no points the project
        // has no bars.
        for (int i = 0; i < ends.length; i += 2)
        {
            addBar(project, ends[i], ends[i + 1]);
        }
        project.getSolution().solve();
        return project;
    }

    private static Bar bar(Project project, int index)
    {
        return (Bar) NodeAspectUtilities.getChildAt(project, index);
    }

    @Test
    public void crossingAndParallelOverlappingBarsCollide()
    {
        // Bar 0 along x at z 0 and bar 1 along y at z 2 cross over x 50, 2 apart; bar 2 at z 500
        // meets neither. Each collision point lies on its own bar's axis: (50,0,0) on bar 0 and
        // (50,0,2) on bar 1.
        Project crossing = solvedProject(new Point3d(0, 0, 0), new Point3d(100, 0, 0), new Point3d(50, -50, 2), new Point3d(50, 50, 2),
                new Point3d(0, 0, 500), new Point3d(100, 0, 500));
        assertEquals(1, bar(crossing, 0).getCollisionPoints().size());
        assertPoint(new Point3d(50, 0, 0), bar(crossing, 0).getCollisionPoints().get(0).getPoint());
        assertSame(bar(crossing, 1), bar(crossing, 0).getCollisionPoints().get(0).getBar());
        assertPoint(new Point3d(50, 0, 2), bar(crossing, 1).getCollisionPoints().get(0).getPoint());
        assertTrue(bar(crossing, 2).getCollisionPoints().isEmpty());

        // Axes 6 apart, closer than the two radii together.
        Project passing = solvedProject(new Point3d(0, 0, 0), new Point3d(100, 0, 0), new Point3d(50, -50, 6), new Point3d(50, 50, 6));
        assertEquals(1, bar(passing, 0).getCollisionPoints().size());
        assertEquals(1, bar(passing, 1).getCollisionPoints().size());

        // Bar 1 runs alongside bar 0, 2 away, overlapping it from x 50 to 100; bar 0 reports
        // (50,0,0) and bar 1 reports (100,2,0).
        Project parallel = solvedProject(new Point3d(0, 0, 0), new Point3d(100, 0, 0), new Point3d(50, 2, 0), new Point3d(150, 2, 0));
        assertEquals(1, bar(parallel, 0).getCollisionPoints().size());
        assertPoint(new Point3d(50, 0, 0), bar(parallel, 0).getCollisionPoints().get(0).getPoint());
        assertEquals(1, bar(parallel, 1).getCollisionPoints().size());
        assertPoint(new Point3d(100, 2, 0), bar(parallel, 1).getCollisionPoints().get(0).getPoint());
    }

    @Test
    public void dimensionsAndCentreFollowTheBars()
    {
        // The bars span x from -10 to 30, y from 0 to 20 and z from 0 to 60, giving sizes 40, 20
        // and 60 and a centre at the midpoints, (10,10,30).
        Project project = solvedProject(new Point3d(-10, 0, 5), new Point3d(30, 20, 5), new Point3d(0, 4, 0), new Point3d(0, 4, 60));
        assertEquals(40, project.getXDimension(), 1e-6);
        assertEquals(20, project.getYDimension(), 1e-6);
        assertEquals(60, project.getZDimension(), 1e-6);
        assertEquals(new Point3f(10, 10, 30), project.getGeometricCenterPointLocal());

        // With no bars the project reports 120 on the x and z axes and a centre at (60,60,60).
        Project empty = solvedProject();
        assertEquals(120, empty.getXDimension(), 0);
        assertEquals(120, empty.getZDimension(), 0);
        assertEquals(new Point3f(60, 60, 60), empty.getGeometricCenterPointLocal());
    }

    @Test
    public void barWithPointsThatAreNoNumbersIsReportedCorrupt() throws Exception
    {
        StringWriter log = new StringWriter();
        // A log4j appender on Project's logger copies its messages into the string writer.
        Logger.getLogger(Project.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        // A NaN x in a fixed point must be reported with the bar's id both in the log and in a
        // dialog, which the test dismisses with OK.
        Project project = solvedProject(new Point3d(Double.NaN, 0, 0), new Point3d(1, 0, 0));
        assertTrue(log.toString(), log.toString().contains("Bar is corrupt. " + bar(project, 0).getId()));
        assertTrue(TestHost.answerDialog(null, "OK").contains(bar(project, 0).getId()));
    }
}
