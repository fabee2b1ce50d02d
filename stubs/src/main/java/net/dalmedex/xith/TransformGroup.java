/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.xith;

public class TransformGroup extends org.xith3d.scenegraph.TransformGroup
{
    public TransformGroup()
    {
    }

    public void setTransform(javax.media.j3d.Transform3D transform)
    {
        org.xith3d.scenegraph.Transform3D xithTransform = new org.xith3d.scenegraph.Transform3D();
        transform.get(xithTransform.getMatrix4f());
        setTransform(xithTransform);
    }
}
