/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.undo.iceobjects;

import java.util.Vector;

public class VectorWithUndo<E> extends Vector<E>
{
    public VectorWithUndo(int initialCapacity)
    {
        super(initialCapacity);
    }
}
