/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.undo.iceobjects;

public class DoubleWithUndo
{
    public DoubleWithUndo()
    {
    }

    public DoubleWithUndo(double value)
    {
    }

    public double getValue()
    {
        return 0;
    }

    public void setValue(double value)
    {
    }
}
