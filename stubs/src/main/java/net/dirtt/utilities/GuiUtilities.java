/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

public class GuiUtilities
{
    public static void runInEventDispatchThread(Runnable runnable)
    {
    }
}
