/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.canvas2d;

public abstract class IceQueueExecutable
{
    public IceQueueExecutable(String name)
    {
    }

    public abstract void executeTask();
}
