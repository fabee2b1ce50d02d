/*
 * Checks that drawing an outline on the main panel builds a frame of bars at a height asked for in
 * a dialog. The draw helper hands a five-point outline with one repeated point to
 * drawPolygonEntity, answers the height prompt, waits for the ICE event queue and returns the
 * project's bars in child order. The bars come in pairs: a beam at the height, then a post from
 * that beam's start down to the ground.
 */
package com.dalmedex.constellations.entities;

import static com.dalmedex.constellations.entities.ProjectSolveTest.assertPoint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmedex.constellations.TestHost;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import java.util.LinkedList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import net.dirtt.icebox.IceBoxApp;

import org.junit.BeforeClass;
import org.junit.Test;

public class OutlineTest
{
    @BeforeClass
    public static void startHost() throws Exception
    {
        TestHost.start();
    }

    private static List<Bar> draw(String heightAnswer) throws Exception
    {
        LinkedList<Point3f> outline = new LinkedList<Point3f>();
        outline.add(new Point3f(0, 0, 0));
        outline.add(new Point3f(240, 0, 0));
        // (240,0,0) appears twice; the outline still has four corners, and the test expects four
        // beams and four posts from it.
        outline.add(new Point3f(240, 0, 0));
        outline.add(new Point3f(240, 180, 0));
        outline.add(new Point3f(0, 180, 0));
        Project project = new Project("outline", null, null);
        assertTrue(IceBoxApp.getMainPanel().drawPolygonEntity(project, outline));
        // The height prompt opens after drawPolygonEntity returns; answerDialog types the height
        // and presses OK.
        TestHost.answerDialog(heightAnswer, "OK");
        TestHost.waitForQueue();
        return NodeAspectUtilities.getFilteredChildren(project, new EntityClassFilter<Bar>(Bar.class));
    }

    @Test
    public void outlineGetsBeamsAtTheHeightAndPostsDownToTheGround() throws Exception
    {
        List<Bar> bars = draw("96");
        assertEquals(8, bars.size());
        for (int i = 0; i < bars.size(); i += 2)
        {
            Bar beam = bars.get(i);
            Bar post = bars.get(i + 1);
            assertEquals("200x400", beam.getInventoryItem().getId());
            assertEquals("200x200", post.getInventoryItem().getId());
            assertEquals(96, beam.getStartPoint().z, 1e-9);
            assertEquals(96, beam.getEndPoint().z, 1e-9);
            // Each post starts at its beam's start and ends straight below it at z = 0.
            assertPoint(beam.getStartPoint(), post.getStartPoint());
            Point3d foot = beam.getStartPoint();
            foot.z = 0;
            assertPoint(foot, post.getEndPoint());
        }
        // The third beam starts at the corner (240,180), so the beams follow the outline's corners
        // in order.
        assertPoint(new Point3d(240, 180, 96), bars.get(4).getStartPoint());

        // Text that is no length falls back to the last height.
        for (Bar bar : draw("high"))
        {
            assertEquals(96, bar.getStartPoint().z, 1e-9);
        }
    }
}
