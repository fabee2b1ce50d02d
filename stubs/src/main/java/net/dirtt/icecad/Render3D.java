/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icecad;

import javax.swing.JFrame;

import net.dirtt.icebox.IceBoxApp;

/**
 * The 3D view's frame: here the main window, which holds the 3D view.
 */
public class Render3D
{
    public static JFrame getInstance()
    {
        return IceBoxApp.getAAppFrame();
    }
}
