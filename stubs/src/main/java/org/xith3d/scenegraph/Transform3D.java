/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import org.openmali.vecmath2.Tuple3f;

public class Transform3D
{
    public Transform3D()
    {
    }

    public Transform3D(Tuple3f translation)
    {
    }

    public Transform3D(float transX, float transY, float transZ)
    {
    }

    public void setIdentity()
    {
    }

    public void setScale(float scaleX, float scaleY, float scaleZ)
    {
    }

    public void setTranslation(float x, float y, float z)
    {
    }
}
