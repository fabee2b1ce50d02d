/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupNode extends org.xith3d.scenegraph.Node
{
    private final List<org.xith3d.scenegraph.Node> children = new ArrayList<>();

    public void addChild(org.xith3d.scenegraph.Node child)
    {
        children.add(child);
        child.parent = this;
    }

    public void removeChild(org.xith3d.scenegraph.Node child)
    {
        children.remove(child);
        child.parent = null;
    }

    public int numChildren()
    {
        return children.size();
    }

    public org.xith3d.scenegraph.Node getChild(int index)
    {
        return children.get(index);
    }
}
