/*
 * Checks that the delete command refuses to remove a bar other bars hang from, or a project while
 * it is being edited, and that copying a project rebuilds its bars with their own nubs, sizes and
 * references. Each test builds a Solution holding one Project, adds bars through the bar helper
 * and runs DeleteCommand or CopyCommand on the ice console. Deleting acts on the selection, so the
 * delete helper selects the entity, runs the command and then clears the selection. Refusals are
 * read back through TestHost.answerDialog, which presses OK on the message dialog and returns its
 * text.
 */
package com.dalmedex.constellations.entities;

import static com.dalmedex.constellations.entities.ProjectSolveTest.assertPoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalmedex.constellations.TestHost;
import com.dalmedex.constellations.aspects.IceConstraintAspect;
import com.dalmedex.constellations.aspects.constraints.BarAttachmentConstraint;
import com.dalmedex.constellations.aspects.constraints.Constraint;
import com.dalmedex.constellations.aspects.constraints.ConstraintsUtilities;
import com.dalmedex.constellations.aspects.constraints.DistanceConstraint;
import com.dalmedex.constellations.aspects.constraints.FixedPointConstraint;
import com.dalmedex.constellations.aspects.constraints.VectorConstraint;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;
import com.dalmedex.polyhedron.math.Plane3d;

import java.util.ArrayList;
import java.util.Arrays;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dirtt.icebox.IceBoxApp;
import net.dirtt.icelib.main.Solution;
import net.dirtt.icelib.main.commandmodules.CommandModule;
import net.dirtt.icelib.main.commandmodules.CopyCommand;
import net.dirtt.icelib.main.commandmodules.DeleteCommand;

import org.junit.Test;

public class DeleteAndCopyTest
{
    /**
     * Builds a bar 4 wide with one start constraint and any number of end constraints, then
     * appends it as the project's last child, so child indices follow the order of the calls.
     */
    private static Bar bar(Project project, Constraint start, Constraint... end)
    {
        Bar bar = Bar.createBarWithNubs();
        // The copy test later relies on this width of 4 to show that the copy gets its own size
        // rather than a shared one.
        bar.setWidthDimension(4);
        bar.setConstraint(Bar.NubReference.START, start);
        bar.setConstraints(Bar.NubReference.END, Arrays.asList(end));
        NodeAspectUtilities.addEntityToParent(bar, project);
        return bar;
    }

    /**
     * DeleteCommand works on the selected entities; the cast assumes the entity carries this
     * selection aspect.
     */
    private static void select(IceEntity entity, boolean selected)
    {
        ((IceSelectionProvisoryAspect) entity.getAspect(IceSelectionProvisoryAspect.class)).setSelected(selected);
    }

    private static void delete(Solution solution, IceEntity entity)
    {
        select(entity, true);
        new DeleteCommand(solution).scheduleExecute(CommandModule.getIceConsole());
        // Clearing the selection again keeps a later delete in the same test from also taking this
        // entity.
        select(entity, false);
    }

    @Test
    public void aReferencedBarIsRefusedAndAnUnreferencedOneDeleted() throws Exception
    {
        Solution solution = new Solution();
        Project project = new Project("project", null, null);
        solution.add(project);
        Bar a = bar(project, new FixedPointConstraint(new Point3d(0, 0, 100)), new FixedPointConstraint(new Point3d(100, 0, 100)));
        // b starts halfway along a (parameter 0.5), so b depends on a and a may not go while b is
        // there.
        Bar b = bar(project, new BarAttachmentConstraint(a, 0.5, 0, 0, 0), new FixedPointConstraint(new Point3d(50, 0, 0)));
        solution.solve();

        delete(solution, a);
        // The refusal names the bar being deleted and one dependent; answerDialog polls for up to
        // about 10 seconds for the dialog, presses OK and returns its message.
        assertEquals("Unable to delete bar ('" + a.getId() + "'), because others (like '" + b.getId() + "') are dependent on it. ", TestHost.answerDialog(null, "OK"));
        delete(solution, b);
        // With b gone first, a has no dependents and is the only child left; the test expects
        // these deletes to leave the project unmodified.
        assertEquals(Arrays.asList(a), NodeAspectUtilities.getChildren(project));
        assertFalse(project.isModified());

        // The project goes, and it does not destroy its bar.
        delete(solution, project);
        assertTrue(solution.getRoots().isEmpty());
        assertEquals(Arrays.asList(a), NodeAspectUtilities.getChildren(project));
    }

    /**
     * The editor actions need the running host, so the project goes into the host's own solution;
     * the finally block stops editing and removes the project so later tests find the solution as
     * before.
     */
    @Test
    public void aProjectIsRefusedWhileEdited() throws Exception
    {
        TestHost.start();
        Solution solution = IceBoxApp.getMainPanel().getSolution();
        Project project = new Project("edited", null, null);
        solution.add(project);
        // StartEditorAction is an inner class of Project, so it is created through the project
        // instance; running it puts the project in the edited state in which deleting is refused.
        project.new StartEditorAction(project).actionPerformed(null);
        try
        {
            delete(solution, project);
            assertEquals("Cannot delete project while it is being edited.  First stop editing the project.", TestHost.answerDialog(null, "OK"));
            assertTrue(solution.getRoots().contains(project));
        }
        finally
        {
            project.new StopEditorAction().actionPerformed(null);
            solution.getRoots().remove(project);
        }
    }

    /**
     * The second bar's end is built from a plane constraint against bar a: a runs from (0,0,100)
     * to (100,0,100), so where it meets the plane x = 30 is (30,0,100).
     */
    @Test
    public void aProjectCopiedBeforeItIsSolvedKeepsItsPendingBarIds()
    {
        Solution solution = new Solution();
        Project project = new Project("project", null, null);
        solution.add(project);
        Bar a = bar(project, new FixedPointConstraint(new Point3d(0, 0, 100)), new FixedPointConstraint(new Point3d(100, 0, 100)));
        // Along a from its start to the plane x = 30.
        bar(project, new FixedPointConstraint(new Point3d(0, 50, 0)),
                ConstraintsUtilities.createBarAndPlaneConstraints(a, new Plane3d(new Vector3d(1, 0, 0), -30)).toArray(new Constraint[0]));
        Bar b = (Bar) NodeAspectUtilities.getChildAt(project, 1);
        // Before any solve the end constraint still names a by its id, the reference the copy must
        // point at its own first bar.
        assertTrue(b.getEndNub().getAspect(IceConstraintAspect.class).toString().contains("bar=" + a.getId()));

        // The copy is added as the solution's second root, which is why it is read back at index
        // 1.
        new CopyCommand(solution, project).scheduleExecute(CommandModule.getIceConsole());
        Project copy = (Project) solution.getRoots().get(1);
        Bar copied = (Bar) NodeAspectUtilities.getChildAt(copy, 1);
        // Solving the copy puts its second bar's end where the original's would be, (30,0,100) on
        // the copy's first bar.
        assertPoint(new Point3d(30, 0, 100), copied.getEndPoint());
        assertTrue(copied.isDependentOn((Bar) NodeAspectUtilities.getChildAt(copy, 0)));
    }

    @Test
    public void aCopiedProjectSolvesToTheSamePointsWithItsOwnBars()
    {
        Solution solution = new Solution();
        Project project = new Project("project", null, null);
        solution.add(project);
        // The end constraints chain a point, a direction and a length, so a runs from (0,0,100) to
        // 50 along x, (50,0,100).
        Bar a = bar(project, new FixedPointConstraint(new Point3d(0, 0, 100)), new FixedPointConstraint(new Point3d(0, 0, 100)), new VectorConstraint(new Vector3d(1, 0, 0)), new DistanceConstraint(50));
        Bar b = bar(project, new BarAttachmentConstraint(a, 0.5, 0, 0, 0));
        // b starts at a's midpoint and its end goes from b's start nub along (0,1,-1) down to the
        // ground.
        b.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(b.getStartNub(), new Vector3d(0, 1, -1)));
        solution.solve();

        new CopyCommand(solution, project).scheduleExecute(CommandModule.getIceConsole());
        Project copy = (Project) solution.getRoots().get(1);
        // For both bars the copy must have its own end nub, solve to the same points and keep
        // width 4; narrowing the copy to 1 must leave the original at 4.
        for (int i = 0; i < 2; i++)
        {
            Bar original = (Bar) NodeAspectUtilities.getChildAt(project, i);
            Bar copied = (Bar) NodeAspectUtilities.getChildAt(copy, i);
            assertNotSame(original.getEndNub(), copied.getEndNub());
            assertPoint(original.getStartPoint(), copied.getStartPoint());
            assertPoint(original.getEndPoint(), copied.getEndPoint());
            assertEquals(4, copied.getWidthDimension(), 0);
            copied.setWidthDimension(1);
            assertEquals(4, original.getWidthDimension(), 0);
        }
        // The copied attachment holds the copied bar.
        ArrayList<Bar> references = new ArrayList<Bar>();
        ((Bar) NodeAspectUtilities.getChildAt(copy, 1)).getReferences(references);
        assertSame(NodeAspectUtilities.getChildAt(copy, 0), references.get(0));
    }
}
