/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

import net.dalmedex.icecore.basemodule.interfaces.lightweight.Paintable;
import net.dalmedex.icescenegraph.geometry.primitives.SphereGeneration;
import org.xith3d.scenegraph.GroupNode;
import org.xith3d.scenegraph.Shape3D;
import org.xith3d.scenegraph.TriangleArray;

public class Utility3D
{
    /**
     * Calls back on root and every node under it that is of the given class, parents first.
     */
    public static void forEach_ignoreTrivial(Class<? extends org.xith3d.scenegraph.Node> nodeClass, org.xith3d.scenegraph.Node root, Utility3D.NodeCallback callback)
    {
        if (nodeClass.isInstance(root))
        {
            callback.function(root);
        }
        if (root instanceof GroupNode)
        {
            GroupNode group = (GroupNode) root;
            for (int i = 0; i < group.numChildren(); i++)
            {
                forEach_ignoreTrivial(nodeClass, group.getChild(i), callback);
            }
        }
    }

    public static void forEachShape(org.xith3d.scenegraph.Node root, Utility3D.ShapeCallback callback)
    {
        forEach_ignoreTrivial(Shape3D.class, root, node -> callback.function((Shape3D) node));
    }

    public static Shape3D createSphereOrHemiGeometry(SphereGeneration.SphereType type, double radius, javax.vecmath.Point3f center, boolean flag)
    {
        return createSphereOrHemiGeometry(type, radius, center, flag, 12);
    }

    /**
     * A sphere of triangles around center: detail bands from pole to pole, twice as many around.
     */
    public static Shape3D createSphereOrHemiGeometry(SphereGeneration.SphereType type, double radius, javax.vecmath.Point3f center, boolean flag, int detail)
    {
        TriangleArray triangles = new TriangleArray(detail * 2 * detail * 6);
        int vertex = 0;
        for (int band = 0; band < detail; band++)
        {
            for (int step = 0; step < 2 * detail; step++)
            {
                for (int[] corner : new int[][] { {0, 0}, {1, 0}, {1, 1}, {0, 0}, {1, 1}, {0, 1} })
                {
                    double polar = Math.PI * (band + corner[0]) / detail;
                    double around = Math.PI * (step + corner[1]) / detail;
                    triangles.setCoordinate(vertex++, (float) (center.x + radius * Math.sin(polar) * Math.cos(around)),
                            (float) (center.y + radius * Math.sin(polar) * Math.sin(around)),
                            (float) (center.z + radius * Math.cos(polar)));
                }
            }
        }
        return new Shape3D(triangles);
    }

    public static void traverseSetPickable(org.xith3d.scenegraph.Node root)
    {
        forEach_ignoreTrivial(org.xith3d.scenegraph.Node.class, root, node -> node.setPickable(true));
    }

    public static void traverseSetUnPickable(org.xith3d.scenegraph.Node root)
    {
        forEach_ignoreTrivial(org.xith3d.scenegraph.Node.class, root, node -> node.setPickable(false));
    }

    /**
     * The entity whose 3D branch holds the node: the first group above it that carries one.
     */
    public static Paintable getEntityFromNode(org.xith3d.scenegraph.Node node)
    {
        for (GroupNode group = node.getParent(); group != null; group = group.getParent())
        {
            if (group.getUserData() instanceof Paintable)
            {
                return (Paintable) group.getUserData();
            }
        }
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
