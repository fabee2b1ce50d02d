/*
 * Drives the bar properties window through the host. openOn puts bars in a new project at x = 0,
 * 20, 40 and so on, solves it and runs EditBarPropertiesAction. rows, field and combo then reach
 * one BarPanel per bar, and type commits text the way a user does. Edits pass between the Swing
 * thread and the ICE event queue, so each step ends with settle. Tests check the bar, its stock
 * item and the combo, and that selection follows between model and window. add, project, settle
 * and window are package visible, and ProjectReportTest reuses them.
 */
package com.dalmedex.constellations.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmedex.constellations.TestHost;
import com.dalmedex.constellations.aspects.constraints.FixedPointConstraint;
import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.BarOptions;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.constellations.ui.actions.EditBarPropertiesAction;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import net.dirtt.icebox.IceBoxApp;
import net.dirtt.icelib.main.Solution;

import org.junit.BeforeClass;
import org.junit.Test;

public class EditBarPropertiesTest
{
    /** Adds the bar to the project, standing 96" from (x, 0, 0) along y. */
    static Bar add(Project project, Bar bar, double x)
    {
        // Both ends are fixed points 96 apart along y, so once solved the bar is 96 long, which
        // the window shows as 96".
        bar.setConstraint(Bar.NubReference.START, new FixedPointConstraint(new Point3d(x, 0, 0)));
        bar.setConstraint(Bar.NubReference.END, new FixedPointConstraint(new Point3d(x, 96, 0)));
        NodeAspectUtilities.addEntityToParent(bar, project);
        return bar;
    }

    static Project project(String id)
    {
        // The project joins the main panel's solution but is not solved here; callers add bars and
        // then solve.
        Project project = new Project(id, null, null);
        IceBoxApp.getMainPanel().getSolution().add(project);
        return project;
    }

    /** Lets the ICE event queue and the Swing thread run what each schedules on the other. */
    static void settle() throws Exception
    {
        // Two rounds cover one hop each way: an ICE task that posts to Swing, then a Swing task
        // that queues more ICE work. A third hop would not be waited for.
        for (int i = 0; i < 2; i++)
        {
            TestHost.waitForQueue();
            // An empty task run with invokeAndWait returns only after everything already posted to
            // the Swing thread has run.
            SwingUtilities.invokeAndWait(() -> {});
        }
    }

    static <T extends Window> T window(Class<T> type)
    {
        for (Window window : Window.getWindows())
        {
            // Returns the first showing window of the type, in Window.getWindows() order. When
            // none is showing it throws AssertionError, which fails the test.
            if (type.isInstance(window) && window.isShowing())
            {
                return type.cast(window);
            }
        }
        throw new AssertionError("no open " + type.getSimpleName());
    }

    /** The window's rows, in the project's bar order. */
    private static Component[] rows()
    {
        // Finds one BarPanel in the frame and returns every child of its parent, so each sibling
        // is taken as a row.
        return TestHost.find(window(EditBarPropertiesFrame.class), BarPanel.class, null).getParent().getComponents();
    }

    private static JTextField field(Component row, int column)
    {
        // Columns are BarPanel children by index. As the tests use them: 0 is the id, 1 the stock
        // combo, 2 the width, 3 the depth, 4 the length and 7 the angle.
        return (JTextField) ((BarPanel) row).getComponent(column);
    }

    @SuppressWarnings("rawtypes")
    private static JComboBox combo(Component row)
    {
        return (JComboBox) ((BarPanel) row).getComponent(1);
    }

    /** Types the text into the field and presses Enter (or leaves the field), as a user does. */
    private static void type(JTextField field, String text, boolean enter) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            field.setText(text);
            if (enter)
            {
                // postActionEvent fires the field's action listeners, as Enter does.
                field.postActionEvent();
            }
            else
            {
                // Leaving the field is mimicked by calling each focus listener's focusLost
                // directly; real focus does not move.
                for (FocusListener listener : field.getFocusListeners())
                {
                    listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
                }
            }
        });
        settle();
    }

    /** Whether the row shows the selection mark (its right end, clear of fields, is not white). */
    private static boolean marked(Component row)
    {
        // Paints the row into an off-screen image and reads one pixel 20 px in from the right edge
        // at mid height. Masking with 0xffffff drops the top byte, so only the colour is compared
        // with white.
        BufferedImage image = new BufferedImage(row.getWidth(), row.getHeight(), BufferedImage.TYPE_INT_RGB);
        row.paint(image.getGraphics());
        return (image.getRGB(row.getWidth() - 20, row.getHeight() / 2) & 0xffffff) != 0xffffff;
    }

    @BeforeClass
    public static void start() throws Exception
    {
        TestHost.start();
    }

    private static Project openOn(Bar... bars) throws Exception
    {
        Project project = project("edit");
        for (int i = 0; i < bars.length; i++)
        {
            add(project, bars[i], 20 * i);
        }
        // Solving before opening lets the window show solved lengths. settle then lets the window
        // open before rows looks for it.
        project.getSolution().solve();
        new EditBarPropertiesAction(project).actionPerformed(null);
        settle();
        return project;
    }

    @Test
    public void editingTheWidthChangesTheBarAndItsStockItem() throws Exception
    {
        Bar bar = Bar.createBarWithNubs(new BarOptions(6, 8));
        openOn(bar);
        Component row = rows()[0];
        assertEquals(bar.getId(), field(row, 0).getText());
        assertFalse(field(row, 0).isEditable());
        assertFalse(field(row, 4).isEditable());
        assertEquals("96\"", field(row, 4).getText());
        // Entry 0 of the combo is the no-stock choice. The 6 by 8 bar starts with the 6x9 item
        // selected.
        assertEquals("NO STOCK ITEM", combo(row).getItemAt(0));
        assertEquals("6x9", combo(row).getSelectedItem());

        // The width is given with an inch mark and committed with Enter. The bar becomes 8 wide,
        // and both its item and the combo move to 8x8.
        type(field(row, 2), "8\"", true);
        assertEquals(8, bar.getWidthDimension(), 1e-9);
        assertEquals("8x8", bar.getInventoryItem().getId());
        assertEquals("8x8", combo(row).getSelectedItem());

        // 228.6 mm / 25.4 = 9 inches. No item matches 8 by 9, so the item is cleared and the combo
        // falls back to NO STOCK ITEM.
        type(field(row, 3), "228.6 mm", false);
        assertEquals(9, bar.getDepthDimension(), 1e-9);
        assertNull(bar.getInventoryItem());
        assertEquals("NO STOCK ITEM", combo(row).getSelectedItem());
        // A bare 90 in the angle column is taken as degrees and stored as π/2 radians.
        type(field(row, 7), "90", false);
        assertEquals(Math.PI / 2, bar.getAngle(), 1e-9);
    }

    @Test
    public void badInputChangesNothingAndTakesTheFocusBack() throws Exception
    {
        Bar bar = Bar.createBarWithNubs(new BarOptions(6, 9));
        openOn(bar);
        JTextField width = field(rows()[0], 2);
        // Text that won't parse leaves the width at 6 and gives the field focus back. Focus moves
        // asynchronously, so the loop polls up to 100 × 50 ms before asserting.
        type(width, "wide", true);
        assertEquals(6, bar.getWidthDimension(), 0);
        for (int tries = 0; tries < 100 && !width.isFocusOwner(); tries++)
        {
            Thread.sleep(50);
        }
        assertTrue(width.isFocusOwner());
    }

    @Test
    public void choosingAStockItemSetsWidthAndDepth() throws Exception
    {
        Bar bar = Bar.createBarWithNubs(new BarOptions(6, 9));
        openOn(bar);
        // Selecting 4x4 sets both dimensions to 3.5 and makes 4x4 the bar's item.
        SwingUtilities.invokeAndWait(() -> combo(rows()[0]).setSelectedItem("4x4"));
        settle();
        assertEquals(3.5, bar.getWidthDimension(), 1e-9);
        assertEquals(3.5, bar.getDepthDimension(), 1e-9);
        assertEquals("4x4", bar.getInventoryItem().getId());
    }

    @Test
    public void selectionGoesBothWays() throws Exception
    {
        Bar a = Bar.createBarWithNubs(new BarOptions(6, 9));
        Bar b = Bar.createBarWithNubs(new BarOptions(6, 9));
        Solution solution = openOn(a, b).getSolution();
        Component[] rows = rows();

        ((IceSelectionProvisoryAspect) a.getAspect(IceSelectionProvisoryAspect.class)).setSelected(true);
        // The selection is set in the model and published; after settle, only the first row shows
        // the mark.
        solution.fireSelectionEvents();
        settle();
        assertTrue(marked(rows[0]));
        assertFalse(marked(rows[1]));

        // A mouse release on the second row's id field selects its bar and replaces the earlier
        // selection, so exactly one entity is selected and the mark moves to row 1.
        SwingUtilities.invokeAndWait(() -> field(rows[1], 0).dispatchEvent(
                new MouseEvent(field(rows[1], 0), MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false)));
        settle();
        assertEquals(b, solution.getSelectedIceEntities().get(0));
        assertEquals(1, solution.getSelectedIceEntities().size());
        assertFalse(marked(rows[0]));
        assertTrue(marked(rows[1]));
    }
}
