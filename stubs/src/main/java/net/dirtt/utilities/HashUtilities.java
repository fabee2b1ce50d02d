/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

public class HashUtilities
{
    public static long startHash()
    {
        return 0;
    }

    public static long hash(long hash, double value)
    {
        return 0;
    }

    public static int hashToInt(long hash)
    {
        return 0;
    }
}
