/*
 * Drives the constellation editor through the running host, using synthetic mouse events on the 3D
 * canvas. edit builds a project holding one bar pinned from (0, 0, 0) to (60, 0, 0) and starts the
 * editor with the wanted tool. mouse maps a plan point through the project branch's transform and
 * the canvas projection to a pixel, dispatches the events there and renders one frame. click adds
 * the moves a real pointer gives before the press and release. The project field is shared between
 * edit, the helpers and the @After hook. Results are checked on the model: bar count, nub points
 * and selection.
 */
package com.dalmedex.constellations.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmedex.constellations.TestHost;
import com.dalmedex.constellations.aspects.constraints.FixedPointConstraint;
import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.icebox.icecore.aspects.IceEditableNodeAspect;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import net.dirtt.icebox.IceBoxApp;
import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;
import net.dirtt.icebox.ice2dViewer.IceToolbarButton;
import net.dirtt.icebox.ice3dviewer.ControlView3D;
import net.dirtt.icelib.main.Solution;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openmali.vecmath2.Point2i;
import org.openmali.vecmath2.Point3f;
import org.xith3d.scenegraph.Shape3D;
import org.xith3d.scenegraph.TransformGroup;

/**
 * Drives the editor as the host does: mouse events to the 3D canvas's listeners and frames of the
 * render loop, both on the Swing thread.
 */
public class ConstellationEditorTest
{
    /**
     * Set by edit for the current test; mouse needs it for the branch transform, and stopEditor
     * needs it to stop the editor.
     */
    private Project project;

    @BeforeClass
    public static void startHost() throws Exception
    {
        TestHost.start();
    }

    @After
    public void stopEditor() throws Exception
    {
        // Runs on the Swing thread, where edit starts the editor, and blocks until the stop has
        // run, so the next test starts with no editor attached.
        SwingUtilities.invokeAndWait(() -> project.new StopEditorAction().actionPerformed(null));
    }

    /** Draws the project with a bar from (0, 0, 0) to (60, 0, 0) and starts editing it with the tool. */
    private Bar edit(String id, ConstellationEditor.ToolButtonState tool) throws Exception
    {
        project = new Project(id, null, null);
        Bar bar = Bar.createBarWithNubs();
        // Fixed-point constraints pin both nubs, so solving puts the bar exactly at (0, 0, 0) to
        // (60, 0, 0).
        bar.setConstraint(Bar.NubReference.START, new FixedPointConstraint(new Point3d(0, 0, 0)));
        bar.setConstraint(Bar.NubReference.END, new FixedPointConstraint(new Point3d(60, 0, 0)));
        NodeAspectUtilities.addEntityToParent(bar, project);
        Solution solution = IceBoxApp.getMainPanel().getSolution();
        // The project must be in the main panel's solution, solved and its model events fired
        // before the editor starts, so the bar is in place when the editor begins picking.
        solution.add(project);
        solution.solve();
        solution.fireModelEvents();
        SwingUtilities.invokeAndWait(() -> {
            project.new StartEditorAction(project).actionPerformed(null);
            // toolButtonState is static and carries over from the previous test, so the toolbar
            // button is clicked only when the current tool is not the wanted one.
            if (ConstellationEditor.toolButtonState != tool)
            {
                // Either button flips between the two tools.
                TestHost.find(ControlView3D.getAnInstance(), IceToolbarButton.class, null).doClick();
            }
        });
        // Waits for the work that the start and the tool switch put on the ICE queue.
        TestHost.waitForQueue();
        // With no event ids, mouse dispatches nothing and only renders one frame.
        mouse(new Point3d(), MouseEvent.NOBUTTON);
        return bar;
    }

    /** Sends the mouse events at the pixel showing the plan point, then runs one frame. */
    private void mouse(Point3d at, int button, int... ids) throws Exception
    {
        // The plan point is narrowed to float, moved into world space by the project branch's
        // transform, and then projected to a canvas pixel.
        Point3f p = new Point3f((float) at.x, (float) at.y, (float) at.z);
        ((TransformGroup) project.getIceBranch()).getTransform().getMatrix4f().transform(p);
        Point2i pixel = new Point2i();
        ControlView3D.getAnInstance().getCanvas().worldToScreen(p, pixel);
        SwingUtilities.invokeAndWait(() -> {
            // Events go to the canvas listener component, where the editor registers as a mouse
            // listener. The frame is rendered in the same Swing task, so it runs after all of the
            // events.
            Component canvas = ControlView3D.getAnInstance().getCanvasListener();
            for (int id : ids)
            {
                // Every event in one call carries the same pixel, button and a click count of 1.
                // Moves are sent with NOBUTTON.
                canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, pixel.x(), pixel.y(), 1, false, button));
            }
            ControlView3D.getAnInstance().renderFrame();
        });
    }

    private void click(Point3d at, int button) throws Exception
    {
        // Two moves, as a moving mouse gives: the pick that leaves a hovered nub (which a frame
        // of the host's own render loop may have picked) keeps that nub's point.
        mouse(at, MouseEvent.NOBUTTON, MouseEvent.MOUSE_MOVED);
        mouse(at, MouseEvent.NOBUTTON, MouseEvent.MOUSE_MOVED);
        mouse(at, button, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED);
        // Waits for whatever the click queued, so the model has changed before the caller checks
        // it.
        TestHost.waitForQueue();
    }

    private List<Bar> bars()
    {
        // Returns the project's Bar children in child order. Index 0 is the bar edit made, so a
        // bar the editor adds shows up at index 1.
        return NodeAspectUtilities.getFilteredChildren(project, new EntityClassFilter(Bar.class));
    }

    private static void assertNear(Point3d expected, Point3d actual)
    {
        // A pick is as exact as the pixel under the mouse.
        assertEquals(expected.toString() + " " + actual, 0, expected.distance(actual), 1.0);
    }

    @Test
    public void twoClicksAddABarWithFixedPointsAtThePicks() throws Exception
    {
        edit("add", ConstellationEditor.ToolButtonState.CreateBarTool);
        Point3d first = new Point3d(10, 30, 0);
        Point3d second = new Point3d(70, -40, 0);
        click(first, MouseEvent.BUTTON1);
        // With the create tool, the first click adds a bar starting at that pick, and the second
        // click places its end.
        click(second, MouseEvent.BUTTON1);

        Bar bar = bars().get(1);
        assertEquals(2, bars().size());
        assertNear(first, bar.getStartPoint());
        assertNear(second, bar.getEndPoint());
    }

    @Test
    public void rightClickBeforeTheSecondPickDeletesTheNewBar() throws Exception
    {
        edit("cancel", ConstellationEditor.ToolButtonState.CreateBarTool);
        click(new Point3d(10, 30, 0), MouseEvent.BUTTON1);
        assertEquals(2, bars().size());

        // After one pick the new bar already exists (2 bars). A right click (BUTTON3) before the
        // second pick removes it, leaving only edit's bar.
        click(new Point3d(70, -40, 0), MouseEvent.BUTTON3);
        assertEquals(1, bars().size());
    }

    @Test
    public void draggingANubMovesItToTheDropPoint() throws Exception
    {
        Bar bar = edit("drag", ConstellationEditor.ToolButtonState.SelectTool);
        Point3d target = new Point3d(60, 40, 0);
        // A move first, so the end nub is hovered; then press on it, drag to the target and
        // release there.
        mouse(bar.getEndPoint(), MouseEvent.NOBUTTON, MouseEvent.MOUSE_MOVED);
        mouse(bar.getEndPoint(), MouseEvent.BUTTON1, MouseEvent.MOUSE_PRESSED);
        mouse(target, MouseEvent.NOBUTTON, MouseEvent.MOUSE_DRAGGED);
        mouse(target, MouseEvent.BUTTON1, MouseEvent.MOUSE_RELEASED);
        TestHost.waitForQueue();

        assertNear(target, bar.getEndPoint());
        // The start is compared exactly, since its fixed point was never touched and only the end
        // nub moved.
        assertEquals(new Point3d(0, 0, 0), bar.getStartPoint());
    }

    @Test
    public void aNubDeletedBeforeTheViewIsRedrawnIsHoveredWithoutFailing() throws Exception
    {
        Bar bar = edit("deleted", ConstellationEditor.ToolButtonState.SelectTool);
        ((IceEditableNodeAspect) project.getAspect(IceEditableNodeAspect.class)).removeChild(bar);
        mouse(bar.getEndPoint(), MouseEvent.NOBUTTON, MouseEvent.MOUSE_MOVED);
    }

    @Test
    public void clickingABarTogglesItsSelectionAndEmptySpaceDeselects() throws Exception
    {
        Bar bar = edit("select", ConstellationEditor.ToolButtonState.SelectTool);
        // This is the same toolbar button edit clicks to switch tools. It is visible while editing
        // and must be hidden after the stop.
        JButton button = TestHost.find(ControlView3D.getAnInstance(), IceToolbarButton.class, null);
        assertTrue(button.isVisible());
        IceSelectionProvisoryAspect selection = (IceSelectionProvisoryAspect) bar.getAspect(IceSelectionProvisoryAspect.class);
        // (30, 0, 0) is the middle of the bar, and (30, 60, 0) is empty space 60 away from it.
        click(new Point3d(30, 0, 0), MouseEvent.BUTTON1);
        assertTrue(selection.isSelected());

        click(new Point3d(30, 60, 0), MouseEvent.BUTTON1);
        assertFalse(selection.isSelected());

        // The toggle still waits in the ICE queue when the mouse has moved off the bar.
        CountDownLatch release = new CountDownLatch(1);
        // This task blocks the ICE queue until release counts down, so the toggle queued by the
        // next click cannot run until the mouse has already moved off the bar. The toggle must
        // still select the bar that was under the click.
        ICEEventQueue.scheduleEvent(new IceQueueExecutable("hold")
        {
            public void executeTask()
            {
                try
                {
                    release.await();
                }
                catch (InterruptedException e)
                {
                }
            }
        });
        mouse(new Point3d(30, 0, 0), MouseEvent.NOBUTTON, MouseEvent.MOUSE_MOVED);
        mouse(new Point3d(30, 0, 0), MouseEvent.NOBUTTON, MouseEvent.MOUSE_MOVED);
        mouse(new Point3d(30, 0, 0), MouseEvent.BUTTON1, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED);
        mouse(new Point3d(30, 60, 0), MouseEvent.NOBUTTON, MouseEvent.MOUSE_MOVED);
        release.countDown();
        // Counting down frees the blocking task; waiting for the queue then runs the held toggle
        // before the check.
        TestHost.waitForQueue();
        assertTrue(selection.isSelected());

        stopEditor();
        // The editor's highlight and preview lines have left the view.
        for (int i = 0; i < ControlView3D.getAnInstance().getRoot().numChildren(); i++)
        {
            assertFalse(ControlView3D.getAnInstance().getRoot().getChild(i) instanceof Shape3D);
        }
        // After the stop, the tool button is hidden and the editor is no longer among the canvas
        // listener's mouse listeners.
        assertFalse(button.isVisible());
        assertFalse(Arrays.asList(ControlView3D.getAnInstance().getCanvasListener().getMouseListeners()).stream()
                .anyMatch(l -> l instanceof ConstellationEditor));
    }
}
