/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

import java.util.Vector;

public class SnapshotVector<E> extends Vector<E>
{
}
