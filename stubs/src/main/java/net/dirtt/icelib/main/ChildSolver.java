/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main;

public class ChildSolver
{
    public ChildSolver(EntityObject entity)
    {
    }

    protected void solve()
    {
    }

    protected boolean solveForwards()
    {
        return false;
    }
}
