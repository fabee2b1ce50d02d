/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.basemodule.interfaces.lightweight;

public interface Paintable
{
}
