/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.jagatoo.opengl.enums.TestFunction;

public class RenderingAttributes
{
    private final boolean depthBufferEnable;

    private final boolean depthBufferWriteEnable;

    private final float alphaTestValue;

    private final TestFunction depthTestFunction;

    public RenderingAttributes(boolean depthBufferEnable, boolean depthBufferWriteEnable, float alphaTestValue, TestFunction depthTestFunction)
    {
        this.depthBufferEnable = depthBufferEnable;
        this.depthBufferWriteEnable = depthBufferWriteEnable;
        this.alphaTestValue = alphaTestValue;
        this.depthTestFunction = depthTestFunction;
    }

    public boolean isDepthBufferEnabled()
    {
        return depthBufferEnable;
    }

    public boolean isDepthBufferWriteEnabled()
    {
        return depthBufferWriteEnable;
    }

    public float getAlphaTestValue()
    {
        return alphaTestValue;
    }

    public TestFunction getDepthTestFunction()
    {
        return depthTestFunction;
    }
}
