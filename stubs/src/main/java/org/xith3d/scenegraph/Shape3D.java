/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

public class Shape3D extends org.xith3d.scenegraph.Node
{
    private Geometry geometry;

    private Appearance appearance;

    private boolean visible = true;

    public Shape3D()
    {
    }

    public Shape3D(Geometry geometry)
    {
        this.geometry = geometry;
    }

    public void setGeometry(Geometry geometry)
    {
        this.geometry = geometry;
    }

    public Geometry getGeometry()
    {
        return geometry;
    }

    public Appearance getAppearance()
    {
        return appearance;
    }

    public Appearance getAppearance(boolean forceExistance)
    {
        if (appearance == null && forceExistance)
        {
            appearance = new Appearance();
        }
        return appearance;
    }

    public void setAppearance(Appearance appearance)
    {
        this.appearance = appearance;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Does nothing in this stub; in Xith3D it recomputes the shape's bounds from its geometry.
     */
    public void updateBounds(boolean onlyDirty)
    {
    }
}
