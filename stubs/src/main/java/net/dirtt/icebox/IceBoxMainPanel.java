/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox;

import net.dirtt.icelib.main.Solution;

public class IceBoxMainPanel
{
    public Solution getSolution()
    {
        return null;
    }
}
