/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.undo.iceobjects;

public class ReferenceWithUndo<T>
{
    public ReferenceWithUndo()
    {
    }

    public T getValue()
    {
        return null;
    }

    public void setValueWithoutUndoEntry(T value)
    {
    }
}
