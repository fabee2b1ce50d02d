/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main.commandmodules;

import net.dirtt.icelib.main.Solution;
import net.dirtt.icelib.main.commandmodules.exception.CommandException;

public abstract class Command
{
    public Command(Solution solution, boolean flag)
    {
    }

    protected abstract boolean doAction() throws CommandException;

    public Solution getSolution()
    {
        return null;
    }

    public void scheduleExecute(CommandModule module)
    {
    }
}
