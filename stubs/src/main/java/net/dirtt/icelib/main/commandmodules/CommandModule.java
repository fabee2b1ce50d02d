/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main.commandmodules;

public class CommandModule
{
    public static CommandModule getIceConsole()
    {
        return null;
    }
}
