/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.common.ui;

import javax.swing.JFileChooser;

public class IceFileChooser extends JFileChooser
{
    public IceFileChooser()
    {
    }
}
