/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.jagatoo.opengl.enums.LinePattern;

/**
 * Nothing is drawn, so the line's look is not kept.
 */
public class LineAttributes
{
    public LineAttributes(float lineWidth, LinePattern linePattern, boolean antialiasing)
    {
    }
}
