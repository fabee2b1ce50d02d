/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.utilities;

public class Node
{
    public NodeList getChildNodes()
    {
        return null;
    }
}
