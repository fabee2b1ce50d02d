/*
 * Stand-in for the OpenMaLi maths library of the Xith3D renderer, which cannot be had here: only the members the plug-in uses.
 */
package org.openmali.vecmath2;

public class Matrix4f
{
    public void transform(org.openmali.vecmath2.Point3f point)
    {
    }
}
