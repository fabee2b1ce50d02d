/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.undo.iceobjects;

public class ReferenceWithUndo<T>
{
    private T value;

    public ReferenceWithUndo()
    {
    }

    public T getValue()
    {
        return value;
    }

    public void setValueWithoutUndoEntry(T value)
    {
        this.value = value;
    }
}
