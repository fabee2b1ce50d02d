/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.icerender;

public class IceRenderClient
{
    public static void registerHardCodedFxFinish(String finishName, String fxName)
    {
    }
}
