/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.ice2dViewer;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A toolbar button; the plug-in adds its own action listener.
 */
public class IceToolbarButton extends JButton
{
    public IceToolbarButton(String text, String toolTip, Action action, Action secondAction)
    {
        super(text);
        setToolTipText(toolTip);
    }
}
