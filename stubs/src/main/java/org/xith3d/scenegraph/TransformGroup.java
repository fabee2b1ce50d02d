/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.scenegraph;

public class TransformGroup extends Group
{
    private org.xith3d.scenegraph.Transform3D transform = new org.xith3d.scenegraph.Transform3D();

    public TransformGroup()
    {
    }

    public void setTransform(org.xith3d.scenegraph.Transform3D transform)
    {
        this.transform = transform;
    }

    public org.xith3d.scenegraph.Transform3D getTransform()
    {
        return transform;
    }
}
