/*
 * Stand-in for the JAGaToo library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.jagatoo.opengl.enums;

public enum ShadeModel
{
    NICEST
}
