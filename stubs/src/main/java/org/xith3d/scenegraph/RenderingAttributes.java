/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.jagatoo.opengl.enums.TestFunction;

/**
 * Nothing is drawn, so the depth settings are not kept.
 */
public class RenderingAttributes
{
    public RenderingAttributes(boolean depthBufferEnable, boolean depthBufferWriteEnable, float alphaTestValue, TestFunction depthTestFunction)
    {
    }
}
