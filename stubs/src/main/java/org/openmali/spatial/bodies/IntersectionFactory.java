/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.spatial.bodies;

public class IntersectionFactory
{
    public static boolean boxIntersectsBox(float lowerX1, float lowerY1, float lowerZ1, float upperX1, float upperY1, float upperZ1, float lowerX2, float lowerY2, float lowerZ2, float upperX2, float upperY2, float upperZ2)
    {
        return false;
    }
}
