/*
 * Stand-in for the JAGaToo library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.jagatoo.input.devices.components;

public class MouseButtons
{
    public static final MouseButton LEFT_BUTTON = new MouseButton();
}
