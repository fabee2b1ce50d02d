/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

public abstract class Node
{
    private Object userData;

    private String name;

    GroupNode parent;

    private boolean pickable = true;

    public Object getUserData()
    {
        return userData;
    }

    public void setUserData(Object userData)
    {
        this.userData = userData;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public GroupNode getParent()
    {
        return parent;
    }

    public boolean isPickable()
    {
        return pickable;
    }

    public void setPickable(boolean pickable)
    {
        this.pickable = pickable;
    }

    public void removeFromParentGroup()
    {
        if (parent != null)
        {
            parent.removeChild(this);
        }
    }
}
