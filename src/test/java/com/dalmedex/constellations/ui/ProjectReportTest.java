/*
 * Tests the dimensions report window that ProjectReportAction opens. open builds a project with
 * the helpers in EditBarPropertiesTest, solves it, runs the action and returns the showing report.
 * enterPath and save only post work to the Swing thread, so each is followed either by settle or
 * by answering the dialog it raises. The checks cover the grouped text, how a typed path becomes
 * an absolute .csv path, the saved CSV, creating a missing folder and the message shown when a
 * write fails.
 */
package com.dalmedex.constellations.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmedex.constellations.TestHost;
import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.BarOptions;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.constellations.ui.actions.ProjectReportAction;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectReportTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception
    {
        TestHost.start();
    }

    private static ProjectReportDimensions open(Bar... bars) throws Exception
    {
        Project project = EditBarPropertiesTest.project("report");
        for (int i = 0; i < bars.length; i++)
        {
            EditBarPropertiesTest.add(project, bars[i], 20 * i);
        }
        project.getSolution().solve();
        new ProjectReportAction(project).actionPerformed(null);
        EditBarPropertiesTest.settle();
        return EditBarPropertiesTest.window(ProjectReportDimensions.class);
    }

    private static Bar bar(double width, double depth)
    {
        // Width and depth are set directly on a plain bar. A 2 by 4 bar gets no stock item, so the
        // report shows NO STOCK ITEM.
        Bar bar = Bar.createBarWithNubs();
        bar.setWidthDimension(width);
        bar.setDepthDimension(depth);
        return bar;
    }

    /** Types the path into the path field and leaves it, as a user does; does not wait. */
    private static void enterPath(ProjectReportDimensions report, String path)
    {
        // Posted with invokeLater, so a dialog raised by the focus loss can be answered from the
        // test thread instead of blocking it.
        SwingUtilities.invokeLater(() -> {
            JTextField field = TestHost.find(report, JTextField.class, null);
            field.setText(path);
            for (FocusListener listener : field.getFocusListeners())
            {
                listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
            }
        });
    }

    private static void save(ProjectReportDimensions report)
    {
        SwingUtilities.invokeLater(() -> TestHost.find(report, JButton.class, "Save Report").doClick());
    }

    @Test
    public void reportGroupsBarsBySizeAndSavesItsCsv() throws Exception
    {
        ProjectReportDimensions report = open(bar(2, 4), bar(2, 4));
        String text = TestHost.find(report, JEditorPane.class, null).getText();
        // Both 2 by 4 by 96 bars share one row with quantity 2. Board feet are 2 × 4 × 96 / 144 =
        // 5.33 per bar and 10.67 for both.
        assertTrue(text, text.contains("1\t2\tNO STOCK ITEM\t2.000\" (50.8 mm)\t4.000\" (101.6 mm)\t96.000\" (2,438.4 mm)\t5.33\t10.67\n"));

        // A bare name stands in the working folder.
        enterPath(report, "dims");
        EditBarPropertiesTest.settle();
        // The path also gains ".csv" and is shown as an absolute path.
        assertEquals(new File("dims.csv").getAbsolutePath(), TestHost.find(report, JTextField.class, null).getText());

        File file = new File(folder.getRoot(), "dims");
        enterPath(report, file.getPath());
        EditBarPropertiesTest.settle();
        // A full path without an extension only gets ".csv" appended.
        assertEquals(file.getPath() + ".csv", TestHost.find(report, JTextField.class, null).getText());
        save(report);
        EditBarPropertiesTest.settle();
        // The CSV holds the header, one row per size group with plain numbers and no units or
        // thousands separators, then a totals row with only the quantity and board-foot total. The
        // last "" is a blank final line.
        assertEquals(Arrays.asList("Row,Quantity,Stock Item,Width,Width mm,Depth,Depth mm,Length,Length mm,Board Foot,Board Foot Total",
                "1,2,NO STOCK ITEM,2.000,50.8,4.000,101.6,96.000,2438.4,5.33,10.67", ",2,,,,,,,,,10.67", ""),
                Files.readAllLines(new File(file.getPath() + ".csv").toPath()));
    }

    @Test
    public void missingFolderIsCreatedAndAFailedWriteIsReported() throws Exception
    {
        ProjectReportDimensions report = open(Bar.createBarWithNubs(new BarOptions(6, 9)));
        File file = new File(folder.getRoot(), "new/sub/dims.csv");
        enterPath(report, file.getPath());
        // new/sub doesn't exist yet, so leaving the field asks to create it; answering Yes lets
        // the save write there.
        assertTrue(TestHost.answerDialog(null, "Yes").startsWith("Folder doesn't exist, create it?"));
        EditBarPropertiesTest.settle();
        save(report);
        EditBarPropertiesTest.settle();
        assertTrue(Files.readAllLines(file.toPath()).get(1).startsWith("1,1,6x9,6.000,152.4,9.000,228.6,96.000,2438.4,"));

        // A folder named taken.csv sits where the file would go, so the write fails and an error
        // dialog names the path.
        File taken = folder.newFolder("taken.csv");
        enterPath(report, taken.getPath());
        EditBarPropertiesTest.settle();
        save(report);
        String message = TestHost.answerDialog(null, "OK");
        assertTrue(message, message.startsWith("Problem saving report.  " + taken.getPath()));
    }
}
