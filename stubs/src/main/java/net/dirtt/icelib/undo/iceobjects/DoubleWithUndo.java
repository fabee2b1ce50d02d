/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.undo.iceobjects;

public class DoubleWithUndo
{
    private double value;

    public DoubleWithUndo()
    {
    }

    public DoubleWithUndo(double value)
    {
        this.value = value;
    }

    public double getValue()
    {
        return value;
    }

    public void setValue(double value)
    {
        this.value = value;
    }
}
