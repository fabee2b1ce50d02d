/*
 * Checks the actions that fill a project with starter structures. Each test puts a project in a
 * Solution of its own, runs an action directly, waits for the ICE queue and then inspects the
 * project's Bar children in child order. runStarter also requires each bar to be left unmodified
 * with finite end points. The tests compare bar counts and the positions of chosen nubs. The last
 * test registers a creator of its own and expects the action to build with it.
 */
package com.dalmedex.constellations.ui.actions;

import static com.dalmedex.constellations.entities.ProjectSolveTest.assertPoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalmedex.constellations.TestHost;
import com.dalmedex.constellations.aspects.IceConstraintAspect;
import com.dalmedex.constellations.aspects.constraints.BarAttachmentConstraint;
import com.dalmedex.constellations.aspects.constraints.FixedPointConstraint;
import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.ModificationAspectUtilities;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dirtt.icelib.main.Solution;

import org.junit.BeforeClass;
import org.junit.Test;

public class StarterActionsTest
{
    @BeforeClass
    public static void startHost() throws Exception
    {
        TestHost.start();
    }

    private static Project newProject()
    {
        Project project = new Project("starter", null, null);
        // A new Solution, separate from the main panel's solution that the UI tests use.
        new Solution().add(project);
        return project;
    }

    private static List<Bar> bars(Project project)
    {
        return NodeAspectUtilities.getFilteredChildren(project, new EntityClassFilter<Bar>(Bar.class));
    }

    private static List<Bar> runStarter(AddStarterAction.StarterProject starter) throws Exception
    {
        Project project = newProject();
        new AddStarterAction(project, starter).actionPerformed(null);
        // The action's work runs on the ICE queue, so the bars are read only after it drains.
        TestHost.waitForQueue();
        List<Bar> bars = bars(project);
        for (Bar bar : bars)
        {
            assertFalse(ModificationAspectUtilities.isModified(bar));
            for (Point3d p : new Point3d[] { bar.getStartPoint(), bar.getEndPoint() })
            {
                // A NaN or infinite coordinate makes the sum NaN or infinite (even +∞ and -∞ give
                // NaN), so one check covers all three coordinates.
                assertFalse(bar.getId(), Double.isNaN(p.x + p.y + p.z) || Double.isInfinite(p.x + p.y + p.z));
            }
        }
        return bars;
    }

    @Test
    public void addBarDebugAddsOneSolvedBar() throws Exception
    {
        Project project = newProject();
        new AddBarDebugAction(project).actionPerformed(null);
        TestHost.waitForQueue();
        assertEquals(1, bars(project).size());
        assertFalse(ModificationAspectUtilities.isModified(bars(project).get(0)));
    }

    @Test
    public void roofAndSides() throws Exception
    {
        List<Bar> bars = runStarter(AddStarterAction.StarterProject.RoofAndSides);
        // Bars 0 and 1 are the two roof bars, falling from z 240 to 160 over 600 in y. Bars 2 to
        // 19 all reach the ground at z 0.
        assertEquals(31, bars.size());
        assertPoint(new Point3d(0, 0, 240), bars.get(0).getStartPoint());
        assertPoint(new Point3d(30, 600, 160), bars.get(0).getEndPoint());
        assertPoint(new Point3d(300, 0, 240), bars.get(1).getStartPoint());
        assertPoint(new Point3d(270, 600, 160), bars.get(1).getEndPoint());
        // Index 2 + 4 is the fifth bar after the two roof bars. It stands at (15, 300), from z 200
        // down to 0.
        assertPoint(new Point3d(15, 300, 200), bars.get(2 + 4).getStartPoint());
        assertPoint(new Point3d(15, 300, 0), bars.get(2 + 4).getEndPoint());
        for (Bar leg : bars.subList(2, 20))
        {
            assertEquals(0, leg.getEndPoint().z, 1e-9);
        }
    }

    @Test
    public void stairsAndPlatform() throws Exception
    {
        List<Bar> bars = runStarter(AddStarterAction.StarterProject.StairsAndPlatform);
        assertPoint(new Point3d(0, 0, 120), bars.get(0).getStartPoint());
        assertPoint(new Point3d(12, 0, 0), bars.get(0).getEndPoint());
        assertPoint(new Point3d(120, 0, 120), bars.get(1).getStartPoint());

        // roofBeam_0 to roofBeam_4 hang at both ends, and roofBeam_5 at its start, 7 along a
        // post from its top.
        for (Nub nub : new Nub[] { bars.get(6).getStartNub(), bars.get(6).getEndNub(), bars.get(7).getStartNub(),
                bars.get(7).getEndNub(), bars.get(8).getStartNub(), bars.get(8).getEndNub(), bars.get(9).getStartNub(),
                bars.get(9).getEndNub(), bars.get(10).getStartNub(), bars.get(10).getEndNub(),
                bars.get(11).getStartNub(), bars.get(11).getEndNub(), bars.get(12).getStartNub() })
        {
            // The post is the bar named by the nub's attachment constraint. Scaling the unit
            // vector from its start toward its end by 7 gives where the nub must sit.
            Bar post = ((IceConstraintAspect) nub.getAspect(IceConstraintAspect.class)).findConstraint(BarAttachmentConstraint.class).getBar();
            Vector3d down = new Vector3d(post.getEndPoint());
            down.sub(post.getStartPoint());
            down.normalize();
            down.scale(7);
            Point3d expected = post.getStartPoint();
            expected.add(down);
            assertPoint(expected, nub.getPoint());
        }
        // subList(17, 21) covers bars 17 to 20, and both ends of each sit at height 48.
        for (Bar platformBeam : bars.subList(17, 21))
        {
            assertEquals(48, platformBeam.getStartPoint().z, 1e-9);
            assertEquals(48, platformBeam.getEndPoint().z, 1e-9);
        }
    }

    @Test
    public void fancyHouse() throws Exception
    {
        // 1224 + 432 = 1656 bars are expected.
        assertEquals(1224 + 432, runStarter(AddStarterAction.StarterProject.FancyHouse).size());
    }

    @Test
    public void registeredCreatorBuildsInTheProject() throws Exception
    {
        // The test takes the last creator in getStarterStructureCreators, so it relies on a newly
        // registered creator being added at the end of the list.
        AddStarterAction.registerStarterStructure(new StarterStructureCreatorInterface()
        {
            public String getName()
            {
                return "Single";
            }

            public void createStarterStructure(Project p)
            {
                // Builds one bar pinned from (1, 2, 3) to (4, 5, 6) in the project the action
                // passes in.
                Bar bar = Bar.createBarWithNubs();
                bar.setConstraint(Bar.NubReference.START, new FixedPointConstraint(new Point3d(1, 2, 3)));
                bar.setConstraint(Bar.NubReference.END, new FixedPointConstraint(new Point3d(4, 5, 6)));
                NodeAspectUtilities.addEntityToParent(bar, p);
            }
        });
        Project project = newProject();
        List<StarterStructureCreatorInterface> creators = AddStarterAction.getStarterStructureCreators();
        new AddStarterAction(project, creators.get(creators.size() - 1)).actionPerformed(null);
        TestHost.waitForQueue();
        // Exactly one bar is expected, ending at the creator's second fixed point.
        assertEquals(1, bars(project).size());
        assertPoint(new Point3d(4, 5, 6), bars(project).get(0).getEndPoint());
    }
}
