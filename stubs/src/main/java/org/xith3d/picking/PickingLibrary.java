/*
 * Stand-in for the Xith3D renderer library, which cannot be had here: only the members the plug-in uses.
 */
package org.xith3d.picking;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jagatoo.input.devices.components.MouseButton;
import org.openmali.vecmath2.Matrix4f;
import org.openmali.vecmath2.Point2i;
import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Vector3f;
import org.xith3d.render.Canvas3D;
import org.xith3d.scenegraph.GroupNode;
import org.xith3d.scenegraph.LineArray;
import org.xith3d.scenegraph.Shape3D;
import org.xith3d.scenegraph.TransformGroup;

/**
 * Picks in world space: a line shape is hit when one of its segments passes within a few pixels
 * of the mouse, any other shape when the ray meets the sphere around its vertices. The listener
 * is answered at once, on the calling thread (the render loop's).
 */
public class PickingLibrary
{
    private static final int LINE_PIXELS = 3;

    /**
     * The argument is ignored in this stub, where picking always works in world space; in Xith3D
     * this call sets whether later picks test intersections in world space.
     */
    public static void testIntersectionsInWorldSpace(boolean enabled)
    {
        // Picking here is always in world space.
    }

    public static void pickAll(GroupNode group, Canvas3D canvas, MouseButton button, int x, int y, AllPickListener listener)
    {
        PickRay ray = new PickRay();
        ray.recalculate(canvas, x, y);
        Matrix4f toWorld = new Matrix4f();
        toWorld.setIdentity();
        for (GroupNode parent = group.getParent(); parent != null; parent = parent.getParent())
        {
            if (parent instanceof TransformGroup)
            {
                toWorld.mul(((TransformGroup) parent).getTransform().getMatrix4f(), toWorld);
            }
        }
        List<PickResult> results = new ArrayList<PickResult>();
        pick(group, toWorld, ray, canvas, x, y, results);
        results.sort(Comparator.comparingDouble(PickResult::getMinimumDistance));
        if (results.isEmpty())
        {
            listener.onPickingMissed(null, System.currentTimeMillis());
        }
        else
        {
            listener.onObjectsPicked(results, null, System.currentTimeMillis());
        }
    }

    private static void pick(org.xith3d.scenegraph.Node node, Matrix4f toWorld, PickRay ray, Canvas3D canvas, int x, int y, List<PickResult> results)
    {
        if (!node.isPickable())
        {
            return;
        }
        if (node instanceof TransformGroup)
        {
            Matrix4f local = new Matrix4f();
            local.mul(toWorld, ((TransformGroup) node).getTransform().getMatrix4f());
            toWorld = local;
        }
        if (node instanceof GroupNode)
        {
            GroupNode group = (GroupNode) node;
            for (int i = 0; i < group.numChildren(); i++)
            {
                pick(group.getChild(i), toWorld, ray, canvas, x, y, results);
            }
        }
        else if (node instanceof Shape3D && ((Shape3D) node).getGeometry() != null)
        {
            Point3f[] vertices = new Point3f[((Shape3D) node).getGeometry().getVertexCount()];
            for (int i = 0; i < vertices.length; i++)
            {
                vertices[i] = new Point3f();
                ((Shape3D) node).getGeometry().getCoordinate(i, vertices[i]);
                toWorld.transform(vertices[i]);
            }
            Point3f hit = ((Shape3D) node).getGeometry() instanceof LineArray
                    ? pickLines(vertices, ray, canvas, x, y) : pickSphere(vertices, ray);
            if (hit != null)
            {
                results.add(new PickResult(node, hit, hit.distance(ray.getOrigin())));
            }
        }
    }

    /**
     * The point of the segment nearest to the ray, when it shows within LINE_PIXELS of the mouse.
     */
    private static Point3f pickLines(Point3f[] vertices, PickRay ray, Canvas3D canvas, int x, int y)
    {
        Point3f best = null;
        for (int i = 0; i + 1 < vertices.length; i += 2)
        {
            Vector3f segment = new Vector3f(vertices[i + 1]);
            segment.sub(vertices[i]);
            Vector3f toStart = new Vector3f(vertices[i]);
            toStart.sub(ray.getOrigin());
            float b = segment.dot(ray.getDirection());
            float denominator = segment.dot(segment) - b * b;
            float s = denominator > 1e-6f ? (b * toStart.dot(ray.getDirection()) - toStart.dot(segment)) / denominator : 0;
            Point3f p = new Point3f(vertices[i]);
            p.scaleAdd(Math.max(0, Math.min(1, s)), segment, p);
            Point2i screen = new Point2i();
            canvas.worldToScreen(p, screen);
            Vector3f toP = new Vector3f(p);
            toP.sub(ray.getOrigin());
            if (toP.dot(ray.getDirection()) > 0 && Math.hypot(screen.x() - x, screen.y() - y) <= LINE_PIXELS
                    && (best == null || p.distance(ray.getOrigin()) < best.distance(ray.getOrigin())))
            {
                best = p;
            }
        }
        return best;
    }

    /**
     * Where the ray enters the sphere around the vertices (their mean and farthest distance).
     */
    private static Point3f pickSphere(Point3f[] vertices, PickRay ray)
    {
        Point3f center = new Point3f();
        for (Point3f vertex : vertices)
        {
            center.add(vertex);
        }
        center.scale(1f / vertices.length);
        float radius = 0;
        for (Point3f vertex : vertices)
        {
            radius = Math.max(radius, center.distance(vertex));
        }
        Vector3f toCenter = new Vector3f(center);
        toCenter.sub(ray.getOrigin());
        float along = toCenter.dot(ray.getDirection());
        float inside = radius * radius - (toCenter.dot(toCenter) - along * along);
        if (inside < 0 || along + (float) Math.sqrt(inside) < 0)
        {
            return null;
        }
        Point3f hit = new Point3f(ray.getOrigin());
        hit.scaleAdd(Math.max(0, along - (float) Math.sqrt(inside)), ray.getDirection(), hit);
        return hit;
    }
}
