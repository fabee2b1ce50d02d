/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt;

import javax.swing.JFrame;

import net.dirtt.icebox.IceBoxApp;

public class IceApp
{
    public static JFrame getAAppFrame()
    {
        return IceBoxApp.getAAppFrame();
    }
}
