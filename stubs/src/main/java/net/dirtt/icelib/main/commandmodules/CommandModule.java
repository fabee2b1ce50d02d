/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main.commandmodules;

public class CommandModule
{
    private static final CommandModule ICE_CONSOLE = new CommandModule();

    public static CommandModule getIceConsole()
    {
        return ICE_CONSOLE;
    }
}
