/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

import java.awt.Component;

import javax.swing.JOptionPane;

public class IceOptionPane
{
    public static void showMessageDialog(Component parent, String message)
    {
        JOptionPane.showMessageDialog(parent, message);
    }

    public static String showInputDialog(Component parent, String message, String initialValue)
    {
        return JOptionPane.showInputDialog(parent, message, initialValue);
    }

    public static int showConfirmDialog(Component parent, String message)
    {
        return JOptionPane.showConfirmDialog(parent, message);
    }
}
