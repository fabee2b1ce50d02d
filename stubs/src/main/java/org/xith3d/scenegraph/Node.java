/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

public abstract class Node
{
    public Object getUserData()
    {
        return null;
    }

    public void setUserData(Object userData)
    {
    }

    public void setName(String name)
    {
    }

    public void removeFromParentGroup()
    {
    }
}
