/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

public class HashUtilities
{
    public static long startHash()
    {
        return 17;
    }

    public static long hash(long hash, double value)
    {
        return hash * 31 + Double.doubleToLongBits(value);
    }

    public static int hashToInt(long hash)
    {
        return (int) (hash ^ (hash >>> 32));
    }
}
