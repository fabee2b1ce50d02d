/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main.commandmodules;

import net.dirtt.icelib.main.Solution;
import net.dirtt.icelib.main.commandmodules.exception.CommandException;

/**
 * A change to a solution; scheduleExecute runs it at once, on the ICE event queue's worker that
 * calls it.
 */
public abstract class Command
{
    private final Solution solution;

    public Command(Solution solution, boolean flag)
    {
        this.solution = solution;
    }

    protected abstract boolean doAction() throws CommandException;

    public Solution getSolution()
    {
        return solution;
    }

    public void scheduleExecute(CommandModule module)
    {
        try
        {
            doAction();
        }
        catch (CommandException e)
        {
            e.printStackTrace();
        }
    }
}
