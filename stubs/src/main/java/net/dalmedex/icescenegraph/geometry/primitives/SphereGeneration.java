/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icescenegraph.geometry.primitives;

public class SphereGeneration
{
    public enum SphereType
    {
        SPHERE
    }
}
