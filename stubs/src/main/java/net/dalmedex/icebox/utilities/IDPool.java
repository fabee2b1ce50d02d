/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.utilities;

public class IDPool
{
    public static IDPool getIDPool()
    {
        return null;
    }

    public int getUniqueId()
    {
        return 0;
    }
}
