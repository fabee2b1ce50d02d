/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.jagatoo.opengl.enums.LinePattern;

public class LineAttributes
{
    private final float lineWidth;

    private final LinePattern linePattern;

    private final boolean antialiasing;

    public LineAttributes(float lineWidth, LinePattern linePattern, boolean antialiasing)
    {
        this.lineWidth = lineWidth;
        this.linePattern = linePattern;
        this.antialiasing = antialiasing;
    }

    public float getLineWidth()
    {
        return lineWidth;
    }

    public LinePattern getLinePattern()
    {
        return linePattern;
    }

    public boolean isLineAntialiasingEnabled()
    {
        return antialiasing;
    }
}
