/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.canvas2d;

public class Ice2DContainer
{
    public void add(Ice2DNode node)
    {
    }

    public boolean containsNode(Ice2DNode node)
    {
        return false;
    }
}
