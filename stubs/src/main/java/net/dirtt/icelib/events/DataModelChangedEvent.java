/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.events;

import net.dirtt.icelib.main.Solution;

public class DataModelChangedEvent
{
    private final Solution solution;

    public DataModelChangedEvent(Solution solution)
    {
        this.solution = solution;
    }

    public Solution getRoot()
    {
        return solution;
    }
}
