/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

public class Shape3D extends org.xith3d.scenegraph.Node
{
    public Shape3D()
    {
    }

    public Shape3D(Geometry geometry)
    {
    }

    public void setGeometry(Geometry geometry)
    {
    }

    public Geometry getGeometry()
    {
        return null;
    }

    public Appearance getAppearance()
    {
        return null;
    }

    public Appearance getAppearance(boolean forceExistance)
    {
        return null;
    }

    public void setAppearance(Appearance appearance)
    {
    }

    public void setVisible(boolean visible)
    {
    }

    public void updateBounds(boolean onlyDirty)
    {
    }
}
