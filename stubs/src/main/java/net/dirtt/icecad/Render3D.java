/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icecad;

import javax.swing.JFrame;

public class Render3D
{
    public static JFrame getInstance()
    {
        return null;
    }
}
