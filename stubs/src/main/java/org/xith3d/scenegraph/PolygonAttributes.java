/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.jagatoo.opengl.enums.FaceCullMode;

public class PolygonAttributes
{
    public static final org.jagatoo.opengl.enums.DrawMode POLYGON_LINE = null;

    public static final FaceCullMode CULL_NONE = null;
}
