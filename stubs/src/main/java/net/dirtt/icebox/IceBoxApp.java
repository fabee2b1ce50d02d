/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox;

import javax.swing.JFrame;

public class IceBoxApp
{
    public static boolean confirmMode;

    public static JFrame getAAppFrame()
    {
        return null;
    }

    public static IceBoxMainPanel getMainPanel()
    {
        return null;
    }
}
