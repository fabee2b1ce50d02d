/*
 * Checks that a project saved with PersistentFileManager loads back with the same bars, sizes and
 * constraints, and how loading copes with a file whose text has been edited. reload saves the
 * project's solution to a new temporary file, optionally applies one regex replacement to its
 * text, then loads, solves and returns the first root. assertCreated tells whether a loaded
 * project counts as created by feeding it an outline and checking that no bars are added. The
 * tests that could hang on an unanswered prompt carry timeouts.
 */
package com.dalmedex.constellations.entities;

import static com.dalmedex.constellations.entities.ProjectSolveTest.assertPoint;
import static org.junit.Assert.assertEquals;

import com.dalmedex.constellations.TestHost;
import com.dalmedex.constellations.aspects.ConstraintAspect;
import com.dalmedex.constellations.aspects.IceConstraintAspect;
import com.dalmedex.constellations.aspects.constraints.ConstraintsUtilities;
import com.dalmedex.constellations.aspects.constraints.DistanceConstraint;
import com.dalmedex.constellations.aspects.constraints.FixedPointConstraint;
import com.dalmedex.constellations.ui.actions.AddStarterAction;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.simplepolygon.SimplePolygon;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;
import net.dirtt.icelib.main.Solution;
import net.dirtt.utilities.PersistentFileManager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectFileTest
{
    /**
     * A right triangle with legs 240 along x and 180 along y, used as the outline fed to projects.
     */
    private static final SimplePolygon OUTLINE = new SimplePolygon(Arrays.asList(new Point3f(0, 0, 0), new Point3f(240, 0, 0), new Point3f(0, 180, 0)));

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startHost() throws Exception
    {
        TestHost.start();
    }

    /**
     * Saves the project's solution, applies the regex and replacement given to the file's text,
     * then loads and solves it.
     */
    private Project reload(Project project, String... edit) throws Exception
    {
        // TemporaryFolder gives each test its own file and removes it when the test ends.
        File file = folder.newFile();
        PersistentFileManager.save(project.getSolution(), file);
        if (edit.length > 0)
        {
            // Only edit[0] and edit[1] are used, as the regex and replacement for every match in
            // the saved text.
            Files.writeString(file.toPath(), Files.readString(file.toPath()).replaceAll(edit[0], edit[1]));
        }
        Solution loaded = PersistentFileManager.load(file);
        loaded.solve();
        return (Project) loaded.getRoots().get(0);
    }

    private static List<Bar> bars(Project project)
    {
        return NodeAspectUtilities.getFilteredChildren(project, new EntityClassFilter<Bar>(Bar.class));
    }

    private static String describe(Bar b)
    {
        // Joins the ids of the bar and both its nubs with every size, offset, angle and texture
        // setting into one string, so a single assertEquals compares them all and shows which
        // differ.
        return b.getId() + " " + b.getStartNub().getId() + " " + b.getEndNub().getId() + " " + b.getWidthDimension() + " " + b.getDepthDimension() + " " + b.getOffsetInWidth() + " "
                + b.getOffsetInDepth() + " " + b.getAngle() + " " + b.getUOffset() + " " + b.getVOffset() + " " + b.getStartOffset() + " " + b.getEndOffset();
    }

    /**
     * A project not created would block here on the height prompt (the tests time out) and add bars.
     */
    private static void assertCreated(Project project)
    {
        int count = bars(project).size();
        project.transferPolygonDataToPolygon(OUTLINE);
        assertEquals(count, bars(project).size());
    }

    /**
     * One bar: the start fixed at (0, 0, 10), the end 5 from it along x.
     */
    private static Project smallProject()
    {
        Project project = new Project("small", null, null);
        new Solution().add(project);
        Bar bar = Bar.createBarWithNubs();
        bar.setConstraint(Bar.NubReference.START, new FixedPointConstraint(new Point3d(0, 0, 10)));
        // The end constraints are built from the start nub, the x direction and a length of 5, so
        // the end solves to (5,0,10).
        bar.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createVectorAndDistanceConstraints(bar, Bar.NubReference.START, new Vector3d(1, 0, 0), 5));
        NodeAspectUtilities.addEntityToParent(bar, project);
        return project;
    }

    @Test(timeout = 120000)
    public void savedProjectLoadsWithItsBarsSizesAndConstraints() throws Exception
    {
        final Project project = new Project("saved", null, null);
        new Solution().add(project);
        // The outline is fed on the ICE event queue so this thread stays free to answer the height
        // prompt it opens.
        ICEEventQueue.scheduleEvent(new IceQueueExecutable("outline")
        {
            public void executeTask()
            {
                project.transferPolygonDataToPolygon(OUTLINE);
            }
        });
        TestHost.answerDialog("100", "OK");
        // Adds the stairs-and-platform starter bars on top of those the outline made.
        new AddStarterAction(project, AddStarterAction.StarterProject.StairsAndPlatform).actionPerformed(null);
        TestHost.waitForQueue();
        // A bar with its own options and texture and end offsets, so settings that differ from the
        // defaults are saved and read back.
        Bar custom = Bar.createBarWithNubs(new BarOptions(3.5, 5.5, 1.25, -0.75, 0.3));
        custom.setUOffset(0.3);
        custom.setVOffset(0.7);
        custom.setStartOffset(2);
        custom.setEndOffset(1.5);
        custom.setConstraint(Bar.NubReference.START, new FixedPointConstraint(new Point3d(300, 0, 0)));
        custom.setConstraint(Bar.NubReference.END, new FixedPointConstraint(new Point3d(300, 0, 50)));
        NodeAspectUtilities.addEntityToParent(custom, project);
        project.getSolution().solve();

        Project loaded = reload(project);
        assertEquals("saved", loaded.getId());
        List<Bar> expected = bars(project);
        List<Bar> actual = bars(loaded);
        assertEquals(expected.size(), actual.size());
        // Bars are compared pairwise in child order: every described field as text and both points
        // within 1e-6.
        for (int i = 0; i < expected.size(); i++)
        {
            assertEquals(describe(expected.get(i)), describe(actual.get(i)));
            assertPoint(expected.get(i).getStartPoint(), actual.get(i).getStartPoint());
            assertPoint(expected.get(i).getEndPoint(), actual.get(i).getEndPoint());
        }
        assertCreated(loaded);
    }

    @Test(timeout = 60000)
    public void fileWithoutCreatedLoadsAsCreated() throws Exception
    {
        // With the created element removed from the saved text, the project must still load as
        // created.
        assertCreated(reload(smallProject(), "<created>false</created>", ""));
    }

    @Test
    public void unknownConstraintClassIsSkippedAndTheOthersLoad() throws Exception
    {
        // Every mention of the distance constraint's class in the file is replaced by a class that
        // cannot be found; the load goes on with the other constraints.
        Bar bar = bars(reload(smallProject(), DistanceConstraint.class.getName(), "com.example.Gone")).get(0);
        // The nub point and the vector are left: with no distance the end stays on the start.
        assertEquals(2, ((ConstraintAspect) bar.getEndNub().getAspect(IceConstraintAspect.class)).getConstraints().size());
        assertPoint(new Point3d(0, 0, 10), bar.getEndPoint());
    }
}
