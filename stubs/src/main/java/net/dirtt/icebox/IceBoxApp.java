/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox;

import com.dalmedex.constellations.ConstellationsPlugin;
import com.dalmedex.constellations.entities.Project;

import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The host's start, as a short example: it opens the main window, loads the plug-in and draws a
 * project from the outline given as x y pairs (default: a 240 x 180 rectangle).
 */
public class IceBoxApp
{
    public static boolean confirmMode;

    private static JFrame frame;
    private static IceBoxMainPanel mainPanel;

    public static void main(String[] args) throws Exception
    {
        open();
        ConstellationsPlugin.start();

        String[] outline = args.length > 0 ? args : new String[] { "0", "0", "240", "0", "240", "180", "0", "180" };
        LinkedList<javax.vecmath.Point3f> points = new LinkedList<javax.vecmath.Point3f>();
        for (int i = 0; i + 1 < outline.length; i += 2)
        {
            points.add(new javax.vecmath.Point3f(Float.parseFloat(outline[i]), Float.parseFloat(outline[i + 1]), 0));
        }
        mainPanel.drawPolygonEntity(new Project("Project", null, null), points);
    }

    /**
     * Opens the main window with the main panel and its solution.
     */
    public static void open() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            mainPanel = new IceBoxMainPanel();
            frame = new JFrame("IceBox");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setContentPane(mainPanel);
            frame.pack();
            frame.setVisible(true);
        });
    }

    public static JFrame getAAppFrame()
    {
        return frame;
    }

    public static IceBoxMainPanel getMainPanel()
    {
        return mainPanel;
    }
}
