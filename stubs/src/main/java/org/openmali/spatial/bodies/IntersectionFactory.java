/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.spatial.bodies;

public class IntersectionFactory
{
    /** Whether two axis-aligned boxes, each given by its lower and upper corner, overlap (touching counts). */
    public static boolean boxIntersectsBox(float lowerX1, float lowerY1, float lowerZ1, float upperX1, float upperY1, float upperZ1, float lowerX2, float lowerY2, float lowerZ2, float upperX2, float upperY2, float upperZ2)
    {
        return lowerX1 <= upperX2 && lowerX2 <= upperX1
                && lowerY1 <= upperY2 && lowerY2 <= upperY1
                && lowerZ1 <= upperZ2 && lowerZ2 <= upperZ1;
    }
}
