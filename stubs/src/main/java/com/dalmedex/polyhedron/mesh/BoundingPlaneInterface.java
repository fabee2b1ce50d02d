/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.polyhedron.mesh;

public interface BoundingPlaneInterface
{
}
