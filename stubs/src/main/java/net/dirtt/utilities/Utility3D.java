/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

import net.dalmedex.icecore.basemodule.interfaces.lightweight.Paintable;
import net.dalmedex.icescenegraph.geometry.primitives.SphereGeneration;
import org.xith3d.scenegraph.Shape3D;

public class Utility3D
{
    public static void forEach_ignoreTrivial(Class<? extends org.xith3d.scenegraph.Node> nodeClass, org.xith3d.scenegraph.Node root, Utility3D.NodeCallback callback)
    {
    }

    public static void forEachShape(org.xith3d.scenegraph.Node root, Utility3D.ShapeCallback callback)
    {
    }

    public static Shape3D createSphereOrHemiGeometry(SphereGeneration.SphereType type, double radius, javax.vecmath.Point3f center, boolean flag)
    {
        return null;
    }

    public static Shape3D createSphereOrHemiGeometry(SphereGeneration.SphereType type, double radius, javax.vecmath.Point3f center, boolean flag, int detail)
    {
        return null;
    }

    public static void traverseSetPickable(org.xith3d.scenegraph.Node root)
    {
    }

    public static void traverseSetUnPickable(org.xith3d.scenegraph.Node root)
    {
    }

    public static Paintable getEntityFromNode(org.xith3d.scenegraph.Node node)
    {
        return null;
    }

    public interface NodeCallback
    {
        void function(org.xith3d.scenegraph.Node node);
    }

    public interface ShapeCallback
    {
        void function(Shape3D shape);
    }
}
