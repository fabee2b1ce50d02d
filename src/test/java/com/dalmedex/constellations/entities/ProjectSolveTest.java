package com.dalmedex.constellations.entities;

import static org.junit.Assert.assertEquals;

import com.dalmedex.constellations.aspects.constraints.BarAttachmentConstraint;
import com.dalmedex.constellations.aspects.constraints.ConstraintsUtilities;
import com.dalmedex.constellations.aspects.constraints.FixedPointConstraint;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dirtt.icelib.main.Solution;

import org.junit.Test;

public class ProjectSolveTest
{
    static void assertPoint(Point3d expected, Point3d actual)
    {
        assertEquals(expected.toString(), 0, expected.distance(actual), 1e-6);
    }

    @Test
    public void barAttachedToAnotherSolvesDownToTheGround()
    {
        Solution solution = new Solution();
        Project project = new Project("project", null, null);
        solution.add(project);

        Bar a = Bar.createBarWithNubs();
        a.setConstraint(Bar.NubReference.START, new FixedPointConstraint(new Point3d(0, 0, 100)));
        a.setConstraint(Bar.NubReference.END, new FixedPointConstraint(new Point3d(100, 0, 100)));
        NodeAspectUtilities.addEntityToParent(a, project);

        Bar b = Bar.createBarWithNubs();
        b.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(a, 0.5, 0, 0, 0));
        b.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(b.getStartNub(), new Vector3d(0, 0, -1)));
        NodeAspectUtilities.addEntityToParent(b, project);

        solution.solve();

        assertPoint(new Point3d(50, 0, 100), b.getStartPoint());
        assertPoint(new Point3d(50, 0, 0), b.getEndPoint());
    }
}
