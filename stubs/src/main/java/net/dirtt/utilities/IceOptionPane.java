/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

import java.awt.Component;

public class IceOptionPane
{
    public static void showMessageDialog(Component parent, String message)
    {
    }

    public static String showInputDialog(Component parent, String message, String initialValue)
    {
        return null;
    }

    public static int showConfirmDialog(Component parent, String message)
    {
        return 0;
    }
}
