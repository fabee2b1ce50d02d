/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.utilities;

public class NodeList
{
    public int getLength()
    {
        return 0;
    }

    public net.dalmedex.icebox.utilities.Node item(int index)
    {
        return null;
    }
}
