/*
 * Builds a preset set of constrained bars in a project when the Swing action fires. A registered
 * creator is used if one was given; otherwise the StarterProject value picks one of three
 * hard-coded builders. actionPerformed wraps the build in a Command and puts it on the event
 * queue, so the bars are added later inside the command. The command then marks the project
 * modified, solves it and fires model events. Bars are created in dependency order, because
 * constraints refer to bars made earlier. FancyHouseCreator works from static inch dimensions, and
 * WallFrameGap entries thin the frame of chosen wall segments.
 */
package com.dalmedex.constellations.ui.actions;

import com.dalmedex.constellations.aspects.constraints.BarAttachmentConstraint;
import com.dalmedex.constellations.aspects.constraints.Constraint;
import com.dalmedex.constellations.aspects.constraints.ConstraintsUtilities;
import com.dalmedex.constellations.aspects.constraints.FixedPointConstraint;
import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.BarOptions;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.icebox.icecore.aspects.IceModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.polyhedron.math.Plane3d;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;
import net.dirtt.icelib.main.commandmodules.Command;
import net.dirtt.icelib.main.commandmodules.CommandModule;
import net.dirtt.icelib.main.commandmodules.exception.CommandException;

public class AddStarterAction extends AbstractAction
{

    /**
     * Base label for the action; each constructor appends the starter's display name, giving for
     * example "Add Starter Structure Roof and Sides".
     */
    final static String ACTION_NAME="Add Starter Structure";

    /**
     * Built-in presets; doAction compares against these only when the action was built without a
     * StarterStructureCreatorInterface.
     */
    public static enum StarterProject
    {
        RoofAndSides("Roof and Sides"),
        StairsAndPlatform("Stairs and Platform"),
        FancyHouse("Fancy House")
        ;

        /**
         * Display text that the constructor appends to the action label.
         */
        private String name;
        private StarterProject(final String s)
        {
            name=s;
        }

        public String getName()
        {
            return name;
        }
    }
    
    /**
     * Static registry shared by every AddStarterAction; it keeps creators in registration order
     * and is a plain list, so it keeps duplicates.
     */
    private static ArrayList<StarterStructureCreatorInterface> starterStructureCreators = new ArrayList<>();
    
    /**
     * Appends with no checks, so a creator registered twice appears twice in the list.
     */
    public static void registerStarterStructure(StarterStructureCreatorInterface structureCreator) {
		starterStructureCreators.add(structureCreator);
	}
    
    /**
     * Returns the live list rather than a copy, so changes made by callers alter the registry
     * itself.
     */
    public static ArrayList<StarterStructureCreatorInterface> getStarterStructureCreators() {
		return starterStructureCreators;
	}

    /**
     * Each constructor sets only one of starterProject and starterCreator; doAction tests
     * starterCreator first and leaves the other field null.
     */
    private Project project;
    private StarterProject starterProject;
    private StarterStructureCreatorInterface starterCreator;

    /**
     * The label calls starterCreator.getName() at construction time, so the creator must be
     * non-null here.
     */
    public AddStarterAction(final Project project, final StarterStructureCreatorInterface starterCreator)
    {
        super(ACTION_NAME+" " + starterCreator.getName());
        this.project = project;
        this.starterCreator = starterCreator;
    }
    
    /**
     * The label is built from starterProject.getName(), so the enum value must be non-null here.
     */
    public AddStarterAction(final Project project, final StarterProject starterProject)
    {
        super(ACTION_NAME+" " + starterProject.getName());
        this.project = project;
        this.starterProject = starterProject;
    }

    /**
     * Builds nothing directly: it defines a Command over the project's solution and schedules that
     * command, so the bar creation, solve and event firing all run when the queue executes it.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        final Command command = new Command(project.getSolution(),true)
        {
            @Override
            protected boolean doAction() throws CommandException
            {

            	// A supplied creator takes precedence over the enum. If neither the creator nor
            	// any enum branch matches, no bars are added, but the project is still flagged
            	// modified and solved below.
            	if (starterCreator != null) {
            		starterCreator.createStarterStructure(project);
                    
            	} else if(starterProject == StarterProject.RoofAndSides)
                {
                    // row_0 is pinned at both ends to absolute points, and every other bar in this
                    // preset is tied to it directly or through row_1, so it must be created first.
                    Bar row_0;
                    {
                        row_0 = Bar.createBarWithNubs();
                        row_0.setConstraint(Bar.NubReference.START,new FixedPointConstraint(new Point3d(0,0,240)));
                        row_0.setConstraint(Bar.NubReference.END,new FixedPointConstraint(new Point3d(30,600,160)));
                        NodeAspectUtilities.addEntityToParent(row_0, project);
                    }
                    Bar row_1;
                    {
                        row_1 = Bar.createBarWithNubs();
                        // Both ends of row_1 are derived from the matching ends of row_0 along +X,
                        // at distance 300 for START and 240 for END, so row_1 takes its position
                        // from row_0 and not from fixed coordinates.
                        row_1.setConstraints(Bar.NubReference.START,ConstraintsUtilities.createVectorAndDistanceConstraints(row_0,Bar.NubReference.START,new Vector3d(1,0,0),300));
                        row_1.setConstraints(Bar.NubReference.END,ConstraintsUtilities.createVectorAndDistanceConstraints(row_0,Bar.NubReference.END,new Vector3d(1,0,0),240));
                        NodeAspectUtilities.addEntityToParent(row_1, project);
                    }

                    // Nine bars hang from row_0. The fraction f runs evenly from 0.1 to 0.9: with
                    // 8 gaps the step is 0.8/8 = 0.1, giving 0.1, 0.2, … 0.9.
                    int blockBeams_0 = 9;
                    {
                        double beg = .1;
                        double end = .9;
                        double diff = (end - beg);
                        int start = 0;
                        for(int i=start;i<start+blockBeams_0;i++)
                        {
                            double f = (double)(i-start) / (blockBeams_0-1) * diff + beg;
                            // ext = 0.3·(2f−1)², so it is largest at the ends and zero in the
                            // middle: f=0.1 gives 0.3·0.64 = 0.192, and f=0.5 gives 0.
                            double ext = (f*2-1);
                            ext = ext*ext;
                            ext*=0.3;
                            Bar bar = Bar.createBarWithNubs();
                            bar.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(row_0, f, 0, 0, 0));
                            // The END nub is grounded from the START nub along (−ext, 0, −1), so
                            // bars near the ends of row_0 lean further in −X than the middle ones.
                            bar.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(bar.getStartNub(), new Vector3d(-ext,0,-1)));
                            NodeAspectUtilities.addEntityToParent(bar, project);
                        }
                    }
                    {
                        // Mirrors the previous loop on row_1, but grounds along (+ext, 0, −1), so
                        // these bars lean the opposite way in X.
                        double beg = .1;
                        double end = .9;
                        double diff = (end - beg);
                        int start = 0;
                        for(int i=start;i<start+blockBeams_0;i++)
                        {
                            double f = (double)(i-start) / (blockBeams_0-1) * diff + beg;
                            double ext = (f*2-1);
                            ext = ext*ext;
                            ext*=0.3;
                            Bar bar = Bar.createBarWithNubs();
                            bar.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(row_1, f, 0, 0, 0));
                            bar.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(bar.getStartNub(), new Vector3d(ext,0,-1)));
                            NodeAspectUtilities.addEntityToParent(bar, project);
                        }
                    }

                    // Eleven bars span from row_0 to row_1 at the same fraction on each. f steps
                    // by 0.8/10 = 0.08 from 0.1 to 0.9.
                    int columns_0 = 11;
                    {
                        double beg = .1;
                        double end = .9;
                        double diff = (end - beg);
                        int start = 0;
                        for(int i=start;i<start+columns_0;i++)
                        {
                            double f = (double)(i-start) / (columns_0-1) * diff + beg;
                            // ext = 36f² grows along the rows: f=0.1 gives 0.36 and f=0.9 gives
                            // 29.16, so the last attachment argument runs from 12.36 to 41.16.
                            double ext = 36*(f*f);
                            Bar bar = Bar.createBarWithNubs();
                            bar.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(row_0, f, 0, 0, 12+ext));
                            bar.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(row_1, f, 0, 0, 12+ext));
                            NodeAspectUtilities.addEntityToParent(bar, project);
                        }
                    }

                }

                else if(starterProject == StarterProject.StairsAndPlatform)
                {

                    // Six posts come first. Each start is placed relative to an earlier post, and
                    // each end is grounded with a ±0.1 X tilt, so the posts must exist before the
                    // beams that attach to them.
                    Bar roofRow_0;
                    {
                        BarOptions options = new BarOptions(8,8,0,0,0);
                        roofRow_0 = Bar.createBarWithNubs(options);
                        roofRow_0.setConstraint(Bar.NubReference.START,new FixedPointConstraint(new Point3d(0,0,120)));
                        roofRow_0.setConstraints(Bar.NubReference.END,ConstraintsUtilities.createOnGroundConstraints(roofRow_0.getStartNub(),new Vector3d(0.1,0,-1)));
                        NodeAspectUtilities.addEntityToParent(roofRow_0, project);
                    }

                    Bar roofRow_1;
                    {
                        BarOptions options = new BarOptions(8,8,0,0,0);
                        roofRow_1 = Bar.createBarWithNubs(options);
                        // roofRow_1 starts 120 along +X from roofRow_0's start and leans the other
                        // way (−0.1 in X) as it goes to the ground.
                        roofRow_1.setConstraints(Bar.NubReference.START,ConstraintsUtilities.createVectorAndDistanceConstraints(roofRow_0,Bar.NubReference.START,new Vector3d(1,0,0),120));
                        roofRow_1.setConstraints(Bar.NubReference.END,ConstraintsUtilities.createOnGroundConstraints(roofRow_1.getStartNub(),new Vector3d(-0.1,0,-1)));
                        NodeAspectUtilities.addEntityToParent(roofRow_1,project);
                    }

                    Bar roofColumn_1;
                    {
                        BarOptions options = new BarOptions(8,8,0,0,0);
                        roofColumn_1 = Bar.createBarWithNubs(options);
                        // The posts chain from one to the next: column_1 is 120 along +Y from
                        // roofRow_0, column_2 is 120 along +X from column_1, column_3 is 108 along
                        // +Y from column_2, and column_4 is 48 along −X from column_3.
                        roofColumn_1.setConstraints(Bar.NubReference.START,ConstraintsUtilities.createVectorAndDistanceConstraints(roofRow_0,Bar.NubReference.START,new Vector3d(0,1,0),120));
                        roofColumn_1.setConstraints(Bar.NubReference.END,ConstraintsUtilities.createOnGroundConstraints(roofColumn_1.getStartNub(),new Vector3d(0.1,0,-1)));
                        NodeAspectUtilities.addEntityToParent(roofColumn_1,project);
                    }

                    Bar roofColumn_2;
                    {
                        BarOptions options = new BarOptions(8,8,0,0,0);
                        roofColumn_2 = Bar.createBarWithNubs(options);
                        roofColumn_2.setConstraints(Bar.NubReference.START,ConstraintsUtilities.createVectorAndDistanceConstraints(roofColumn_1,Bar.NubReference.START,new Vector3d(1,0,0),120));
                        roofColumn_2.setConstraints(Bar.NubReference.END,ConstraintsUtilities.createOnGroundConstraints(roofColumn_2.getStartNub(),new Vector3d(-0.1,0,-1)));
                        NodeAspectUtilities.addEntityToParent(roofColumn_2,project);
                    }

                    Bar roofColumn_3;
                    {
                        BarOptions options = new BarOptions(8,8,0,0,0);
                        roofColumn_3 = Bar.createBarWithNubs(options);
                        roofColumn_3.setConstraints(Bar.NubReference.START,ConstraintsUtilities.createVectorAndDistanceConstraints(roofColumn_2,Bar.NubReference.START,new Vector3d(0,1,0),108));
                        roofColumn_3.setConstraints(Bar.NubReference.END,ConstraintsUtilities.createOnGroundConstraints(roofColumn_3.getStartNub(),new Vector3d(-0.1,0,-1)));
                        NodeAspectUtilities.addEntityToParent(roofColumn_3,project);
                    }

                    Bar roofColumn_4;
                    {
                        BarOptions options = new BarOptions(8,8,0,0,0);
                        roofColumn_4 = Bar.createBarWithNubs(options);
                        roofColumn_4.setConstraints(Bar.NubReference.START,ConstraintsUtilities.createVectorAndDistanceConstraints(roofColumn_3,Bar.NubReference.START,new Vector3d(-1,0,0),48));
                        roofColumn_4.setConstraints(Bar.NubReference.END,ConstraintsUtilities.createOnGroundConstraints(roofColumn_4.getStartNub(),new Vector3d(-0.1,0,-1)));
                        NodeAspectUtilities.addEntityToParent(roofColumn_4,project);
                    }

                    // Passed as the beams' second BarOptions value and, halved to 7, as the
                    // attachment offset on each post, so changing it moves both together.
                    double roofBeamHeight = 14;

                    Bar roofBeam_0;
                    {
                        BarOptions options = new BarOptions(8,roofBeamHeight,0,0,0);
                        roofBeam_0 = Bar.createBarWithNubs(options);
                        roofBeam_0.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofRow_0, 0, roofBeamHeight/2.0, 0, 0));
                        roofBeam_0.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(roofRow_1, 0, roofBeamHeight/2.0, 0, 0));
                        NodeAspectUtilities.addEntityToParent(roofBeam_0,project);
                    }

                    Bar roofBeam_1;
                    {
                        // The last option is −atan(0.1) here and +atan(0.1) on roofBeam_2 and
                        // roofBeam_2b, about ∓0.0997.
                        BarOptions options = new BarOptions(8,roofBeamHeight,0,0,-Math.atan(0.1));
                        roofBeam_1 = Bar.createBarWithNubs(options);
                        roofBeam_1.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofRow_0, 0, roofBeamHeight/2.0, 0, 0));
                        roofBeam_1.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(roofColumn_1, 0, roofBeamHeight/2.0, 0, 0));
                        NodeAspectUtilities.addEntityToParent(roofBeam_1,project);
                    }

                    Bar roofBeam_2;
                    {
                        BarOptions options = new BarOptions(8,roofBeamHeight,0,0,Math.atan(0.1));
                        roofBeam_2 = Bar.createBarWithNubs(options);
                        roofBeam_2.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofRow_1, 0, roofBeamHeight/2.0, 0, 0));
                        roofBeam_2.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(roofColumn_2, 0, roofBeamHeight/2.0, 0, 0));
                        NodeAspectUtilities.addEntityToParent(roofBeam_2,project);
                    }
                    Bar roofBeam_2b;
                    {
                        BarOptions options = new BarOptions(8, roofBeamHeight,0,0,Math.atan(0.1));
                        roofBeam_2b = Bar.createBarWithNubs(options);
                        roofBeam_2b.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofColumn_2, 0, roofBeamHeight/2.0, 0, 0));
                        roofBeam_2b.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(roofColumn_3, 0, roofBeamHeight/2.0, 0, 0));
                        NodeAspectUtilities.addEntityToParent(roofBeam_2b,project);
                    }

                    Bar roofBeam_3;
                    {
                        BarOptions options = new BarOptions(8,roofBeamHeight,0,0,0);
                        roofBeam_3 = Bar.createBarWithNubs(options);
                        roofBeam_3.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofColumn_1, 0, roofBeamHeight/2.0, 0, 0));
                        roofBeam_3.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(roofColumn_2, 0, roofBeamHeight/2.0, 0, 0));
                        NodeAspectUtilities.addEntityToParent(roofBeam_3,project);
                    }

                    Bar roofBeam_4;
                    {
                        BarOptions options = new BarOptions(8, roofBeamHeight,0,0,0);
                        roofBeam_4 = Bar.createBarWithNubs(options);
                        roofBeam_4.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofColumn_3, 0, roofBeamHeight/2.0, 0, 0));
                        roofBeam_4.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(roofColumn_4, 0, roofBeamHeight/2.0, 0, 0));
                        NodeAspectUtilities.addEntityToParent(roofBeam_4,project);
                    }

                    Bar roofBeam_5;
                    {
                        roofBeam_5 = Bar.createBarWithNubs(new BarOptions(6,roofBeamHeight,0,0,0));
                        roofBeam_5.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofColumn_4, 0, roofBeamHeight/2.0, 0, 0));
                        // roofBeam_5 ends on roofBeam_3 rather than on a post, so roofBeam_3 must
                        // be created before it.
                        roofBeam_5.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(roofBeam_3, 1, -48, 0, 0));
                        NodeAspectUtilities.addEntityToParent(roofBeam_5,project);
                    }

                    Bar roof_0_0;
                    {
                        BarOptions options = new BarOptions(7,7,0,0,0);
                        roof_0_0 = Bar.createBarWithNubs(options);
                        // The four roof_0_* bars form a chain: each one after the first ends at
                        // fraction 0.5 of the previous roof bar, while its start sits at a third
                        // or two thirds along a roof beam.
                        roof_0_0.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofBeam_1,1.0/3.0, 0, 0, 0));
                        roof_0_0.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(roofBeam_2,1.0/3.0, 0, -1.0/3.0, 0));
                        NodeAspectUtilities.addEntityToParent(roof_0_0,project);
                    }

                    Bar roof_0_1;
                    {
                        BarOptions options = new BarOptions(7,7,0,0,0);
                        roof_0_1 = Bar.createBarWithNubs(options);
                        roof_0_1.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofBeam_3,1.0/3.0, 0, 0, 0));
                        roof_0_1.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(roof_0_0,0.5, 0, 0, 0));
                        NodeAspectUtilities.addEntityToParent(roof_0_1,project);
                    }

                    Bar roof_0_2;
                    {
                        BarOptions options = new BarOptions(7,7,0,0,0);
                        roof_0_2 = Bar.createBarWithNubs(options);
                        roof_0_2.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofBeam_2,2.0/3.0, 0, 0, 0));
                        roof_0_2.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(roof_0_1,0.5, 0, 0, 0));
                        NodeAspectUtilities.addEntityToParent(roof_0_2,project);
                    }

                    Bar roof_0_3;
                    {
                        BarOptions options = new BarOptions(7,7,0,0,0);
                        roof_0_3 = Bar.createBarWithNubs(options);
                        roof_0_3.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofBeam_0,2.0/3.0, 0, 0, 0));
                        roof_0_3.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(roof_0_2,0.5, 0, 0, 0));
                        NodeAspectUtilities.addEntityToParent(roof_0_3,project);
                    }

                    // Used as the second BarOptions value of the platform beams, and negated and
                    // halved (−5) as their fourth.
                    double platformHeight = 10;

                    Bar platformBeam_0;
                    {
                        BarOptions options = new BarOptions(2,platformHeight,0,-platformHeight/2.0,0);
                        platformBeam_0 = Bar.createBarWithNubs(options);
                        // START first gets the bar-and-plane set against roofColumn_1, with plane
                        // normal +Z and offset −48. The loop then appends a +Y
                        // direction-and-distance constraint to the same nub.
                        platformBeam_0.setConstraints(Bar.NubReference.START, ConstraintsUtilities.createBarAndPlaneConstraints(roofColumn_1,new Plane3d(new Vector3d(0,0,1),-48)));
                        // The distance is half of roofColumn_1's width plus half of this beam's
                        // own width, read after this beam is created so that its options are in
                        // effect.
                        List<Constraint> constraints = ConstraintsUtilities.createVectorAndDistanceConstraints(new Vector3d(0,1,0),roofColumn_1.getWidthDimension()/2.0 + platformBeam_0.getWidthDimension()/2.0);
                        for(Constraint c:constraints)
                        {
                            platformBeam_0.addConstraint(Bar.NubReference.START,c);
                        }
                        // Each platform beam's END is set relative to its own START: 84 along −X
                        // here, then 96 along +Y and 48 along +X for the next two beams.
                        platformBeam_0.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createVectorAndDistanceConstraints(platformBeam_0,Bar.NubReference.START,new Vector3d(-1,0,0),84));
                        NodeAspectUtilities.addEntityToParent(platformBeam_0,project);
                    }

                    Bar platformBeam_1;
                    {
                        BarOptions options = new BarOptions(2,platformHeight,-1,-platformHeight/2.0,Math.tan(0.2));
                        platformBeam_1 = Bar.createBarWithNubs(options);
                        // platformBeam_1 starts at fraction 1.0 of platformBeam_0, and
                        // platformBeam_2 starts at fraction 1.0 of platformBeam_1, so the beams
                        // chain end to end.
                        platformBeam_1.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(platformBeam_0, 1.0, 0, 0, 0));
                        platformBeam_1.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createVectorAndDistanceConstraints(platformBeam_1,Bar.NubReference.START,new Vector3d(0,1,0),96));
                        NodeAspectUtilities.addEntityToParent(platformBeam_1,project);
                    }

                    Bar platformBeam_2;
                    {
                        BarOptions options = new BarOptions(2,platformHeight,0,-platformHeight/2.0,0);
                        platformBeam_2 = Bar.createBarWithNubs(options);
                        platformBeam_2.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(platformBeam_1, 1.0, 0, 0, 0));
                        platformBeam_2.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createVectorAndDistanceConstraints(platformBeam_2,Bar.NubReference.START,new Vector3d(1,0,0),48));
                        NodeAspectUtilities.addEntityToParent(platformBeam_2,project);
                    }

                    Bar platformBeam_3;
                    {
                        BarOptions options = new BarOptions(2,platformHeight,0,-platformHeight/2.0,0);
                        platformBeam_3 = Bar.createBarWithNubs(options);
                        platformBeam_3.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(platformBeam_2, 1.0, 0, 0, 0));
                        // platformBeam_3 joins the end of platformBeam_2 back to platformBeam_0,
                        // using attachment values 1 and −48.
                        platformBeam_3.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(platformBeam_0, 1, -48, 0, 0));
                        NodeAspectUtilities.addEntityToParent(platformBeam_3,project);
                    }

                    Bar platformTopBeam_0;
                    {
                        BarOptions options = new BarOptions(2,12,0,0,0);
                        platformTopBeam_0 = Bar.createBarWithNubs(options);
                        // The offset is −(roofBeam_3 width/2 + this bar's width/2), both read at
                        // build time, and the loop below adds a +Z distance of 8 to the same START
                        // nub.
                        platformTopBeam_0.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofBeam_5, 1.0, -roofBeam_3.getWidthDimension()/2.0 - platformTopBeam_0.getWidthDimension()/2.0, 0, 0));
                        List<Constraint> constraints = ConstraintsUtilities.createVectorAndDistanceConstraints(new Vector3d(0,0,1),8);
                        for(Constraint c:constraints)
                        {
                            platformTopBeam_0.addConstraint(Bar.NubReference.START,c);
                        }
                        platformTopBeam_0.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(platformBeam_3, 1, 0, 0, 0));
                        NodeAspectUtilities.addEntityToParent(platformTopBeam_0,project);
                    }

                    Bar platformTopBeam_1;
                    {
                        BarOptions options = new BarOptions(2,12,0,0,0);
                        platformTopBeam_1 = Bar.createBarWithNubs(options);
                        // The second top beam uses a plain −48 offset on roofBeam_5 and pairs with
                        // the −48 attachment on platformBeam_3 at its END.
                        platformTopBeam_1.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(roofBeam_5, 1.0, -48, 0, 0));
                        List<Constraint> constraints = ConstraintsUtilities.createVectorAndDistanceConstraints(new Vector3d(0,0,1),8);
                        for(Constraint c:constraints)
                        {
                            platformTopBeam_1.addConstraint(Bar.NubReference.START,c);
                        }
                        platformTopBeam_1.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(platformBeam_3, 1, -48, 0, 0));
                        NodeAspectUtilities.addEntityToParent(platformTopBeam_1,project);
                    }

                    Bar platformRightStep_0;
                    {
                        // The steps start at the ends of platformBeam_0, platformBeam_1 and
                        // platformBeam_2, and are grounded with an X tilt of −0.2, −0.2 and +0.2.
                        BarOptions options = new BarOptions(4,4,1,0,0);
                        platformRightStep_0 = Bar.createBarWithNubs(options);
                        platformRightStep_0.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(platformBeam_0, 1, 0, 0, 0));
                        platformRightStep_0.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(platformRightStep_0.getStartNub(),new Vector3d(-0.2,0,-1)));
                        NodeAspectUtilities.addEntityToParent(platformRightStep_0,project);
                    }

                    Bar platformLeftStep_0;
                    {
                        BarOptions options = new BarOptions(4,4,-1,0,0);
                        platformLeftStep_0 = Bar.createBarWithNubs(options);
                        platformLeftStep_0.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(platformBeam_1, 1, 0, 0, 0));
                        platformLeftStep_0.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(platformLeftStep_0.getStartNub(),new Vector3d(-0.2,0,-1)));
                        NodeAspectUtilities.addEntityToParent(platformLeftStep_0,project);
                    }

                    Bar platformFrontStep_0;
                    {
                        BarOptions options = new BarOptions(4,4,1,0,0);
                        platformFrontStep_0 = Bar.createBarWithNubs(options);
                        platformFrontStep_0.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(platformBeam_2, 1, 0, 0, 0));
                        platformFrontStep_0.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(platformFrontStep_0.getStartNub(),new Vector3d(0.2,0,-1)));
                        NodeAspectUtilities.addEntityToParent(platformFrontStep_0,project);
                    }

                    Bar frontColumn_0;
                    {
                        // The two front columns attach to platformBeam_3 at fraction 0 with
                        // offsets 0 and 46, and both are grounded along (1, 0, −0.7).
                        BarOptions options = new BarOptions(2,12,0,0,0);
                        frontColumn_0 = Bar.createBarWithNubs(options);
                        frontColumn_0.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(platformBeam_3, 0, 0, 0, 0));
                        frontColumn_0.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(frontColumn_0.getStartNub(),new Vector3d(1,0,-0.7)));
                        NodeAspectUtilities.addEntityToParent(frontColumn_0, project);
                    }

                    Bar frontColumn_1;
                    {
                        BarOptions options = new BarOptions(2,12,0,0,0);
                        frontColumn_1 = Bar.createBarWithNubs(options);
                        frontColumn_1.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(platformBeam_3, 0, 46, 0, 0));
                        frontColumn_1.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(frontColumn_1.getStartNub(),new Vector3d(1,0,-0.7)));
                        NodeAspectUtilities.addEntityToParent(frontColumn_1, project);
                    }

                    // Six treads span the front columns. f steps by 0.72/5 = 0.144, giving 0.14,
                    // 0.284, 0.428, 0.572, 0.716 and 0.86.
                    int frontStepBars_0 = 6;
                    {
                        double beg = .14;
                        double end = .86;
                        double diff = (end - beg);
                        int start = 0;
                        for(int i=start;i<start+frontStepBars_0;i++)
                        {
                            double f = (double)(i-start) / (frontStepBars_0-1) * diff + beg;
                            Bar bar = Bar.createBarWithNubs(new BarOptions(8,1,0,0,0));
                            bar.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(frontColumn_0, f, 0, 0, 0));
                            bar.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(frontColumn_1, f, 0, 0, 0));
                            NodeAspectUtilities.addEntityToParent(bar, project);
                        }
                    }

                    // Nine treads span the two top beams at f = 0.1, 0.2, … 0.9.
                    int topSteps_0 = 9;
                    {
                        double beg = .1;
                        double end = .9;
                        double diff = (end - beg);
                        int start = 0;
                        for(int i=start;i<start+topSteps_0;i++)
                        {
                            double f = (double)(i-start) / (topSteps_0-1) * diff + beg;
                            Bar bar = Bar.createBarWithNubs(new BarOptions(8,1,0,0,0));
                            bar.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(platformTopBeam_0, f, 0, 0, 0));
                            bar.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(platformTopBeam_1, f, 0, 0, 0));
                            NodeAspectUtilities.addEntityToParent(bar, project);
                        }
                    }
                }

                else if(starterProject == StarterProject.FancyHouse)
                {
                	// Runs the static builder; it adds bars to the project directly, inside this
                	// same command.
                	FancyHouseCreator.create(project);
                }
                ((IceModificationProvisoryAspect)project.getAspect(IceModificationProvisoryAspect.class)).setModified(true);
                ((IceModificationProvisoryAspect)project.getAspect(IceModificationProvisoryAspect.class)).setChildrenModified(true);
                // The solve runs after every bar has been added, and events fire after the solve,
                // so listeners see the solved positions.
                getSolution().solve();
                getSolution().fireModelEvents();
                return false;
            }

        };

        // Queues a task named with ACTION_NAME that hands the command to the console's command
        // module, rather than running it on the calling thread.
        ICEEventQueue.scheduleEvent(new IceQueueExecutable (ACTION_NAME)
        {
            @Override
            public void executeTask()
            {
                command.scheduleExecute(CommandModule.getIceConsole());
            }
        });
    }

    /**
     * Static builder for a house made of a honeycomb roof plus three wall levels. All lengths are
     * in inches: the roof is at 420, hexWidth 96, hexSideLength 24, halfHexDepth = 24√3 ≈ 41.57,
     * hexDepth ≈ 83.14, columnWidth 72 and maxX = 12·72 + 24 = 888.
     */
    private static class FancyHouseCreator
    {
        static final double INCHES_PER_FOOT=12;

        static final double baseRoofHeight=35 * INCHES_PER_FOOT;
        static final double hexWidth=8 * INCHES_PER_FOOT;
        static final double hexSideLength=hexWidth/4.0;
        static final double halfHexDepth=hexSideLength*Math.sqrt(3.0);
        static final double hexDepth=2.0*halfHexDepth;
        static final double segmentLength=4.0 * INCHES_PER_FOOT;
        static final double columnWidth=hexWidth*3.0/4.0;
        static final int numColumns=12;
        static final int numRows=17;
        static final double maxX=numColumns*columnWidth + hexSideLength;
        static final double maxY=1248.0;

        /**
         * Wall layout in inches: the front wall is at X=192 and the back at 768, and the south
         * wall is at Y = 2·hexDepth ≈ 166.28 and the north at 15·hexDepth ≈ 1247.08. That gives a
         * front length ≈ 1080.8 in 14 segments of ≈ 77.2, and a side length of 576 (= 768 − 192)
         * in 14 segments of ≈ 41.14.
         */
        static final double frontWallX = 16 * INCHES_PER_FOOT;
        static final double southWallY = 2.0 * hexDepth;
        static final double backWallX = 64 * INCHES_PER_FOOT;
        static final double northWallY = 15.0 * hexDepth;
        static final double frontWallLength = northWallY - southWallY;
        static final double sideWallLength = 48 * INCHES_PER_FOOT;
        static final int frontWallSegments = 14;
        static final int sideWallSegments = 14;
        static final double frontSegmentLength = frontWallLength/frontWallSegments;
        static final double sideSegmentLength = sideWallLength/sideWallSegments;

        /**
         * The levels sit at Z 0, 140 and 280. The top level's upper edge is pulled down by
         * wallSegmentBeamThickness to 417, 3 below the roof height of 420.
         */
        static final int numWallLevels = 3;
        static final double wallLevelHeight = 140.0;
        static final double roofBeamThickness = 6;
        static final double wallBaseBeamThickness = 6;
        static final double wallSegmentBeamThickness = 3;

        /**
         * The roof is built before the walls; neither part refers to bars of the other, since both
         * use only fixed points.
         */
        protected static void create(Project project)
        {
            createHoneyCombRoof(project);
            createWalls(project);
        }

        /**
         * Lays out 12×17 hexagons. Each cell adds its own six bars, so an edge shared by two
         * neighbouring cells gets a bar from each.
         */
        private static void createHoneyCombRoof(final Project project)
        {
            for(int col=0;col<numColumns;col++)
            {
                // Odd columns shift by halfHexDepth and columns step by 72 = 3/4 of the width, so
                // the cells nest. For col 1 the offsets are X = 96 and Y ≈ 41.57.
                double columnYOffset = (col%2) * halfHexDepth;
                double columnXOffset = col * columnWidth + hexSideLength;
                for (int row = 0; row < numRows; row++)
                {
                    double baseX = columnXOffset;
                    double baseY = columnYOffset+row*hexDepth;
                    // For col 0, row 0: x1=24, x2=48, x3=96, x4=120, y1=0, y2≈41.57, y3≈83.14. The
                    // top edge is 48 long and each slanted edge is √(24²+41.57²) = 48, so the
                    // hexagon is regular.
                    double x1 = baseX;
                    double x2 = baseX+hexSideLength;
                    double x3 = baseX+hexSideLength + segmentLength;
                    double x4 = baseX+hexWidth;
                    double y1 = baseY;
                    double y2 = baseY+halfHexDepth;
                    double y3 = baseY+hexDepth;

                    // The corners are listed in order around the hexagon, so pairing i with
                    // (i+1)%6 links neighbours and i=5 closes back to corner 0.
                    Point3d[] hexPoints = new Point3d[6];

                    hexPoints[0]=new Point3d(x2,y1,baseRoofHeight);
                    hexPoints[1]=new Point3d(x3,y1,baseRoofHeight);
                    hexPoints[2]=new Point3d(x4,y2,baseRoofHeight);
                    hexPoints[3]=new Point3d(x3,y3,baseRoofHeight);
                    hexPoints[4]=new Point3d(x2,y3,baseRoofHeight);
                    hexPoints[5]=new Point3d(x1,y2,baseRoofHeight);

                    // The heights are displaced before the bars are pinned. The wave depends only
                    // on x and y, so a corner shared by two cells gets the same z in both.
                    for(int i=0;i<6;i++)
                    {
                        createWavyRoofTop(hexPoints[i]);
                    }
                    for(int i=0;i<6;i++)
                    {
                        Bar bar = Bar.createBarWithNubs();
                        bar.setConstraint(Bar.NubReference.START,new FixedPointConstraint(hexPoints[i]));
                        bar.setConstraint(Bar.NubReference.END,new FixedPointConstraint(hexPoints[(i+1)%6]));
                        NodeAspectUtilities.addEntityToParent(bar,project);
                    }
                }
            }
        }

        /**
         * Mutates the given point's z in place, with no return value. With u = 2π(0.6·x/888 +
         * 0.375·y/1248) and v = 2π·0.375·y/1248, z changes by 60·(cos u + sin v) − 30. At x=y=0
         * that is 60·1 − 30, so z rises by 30.
         */
        private static void createWavyRoofTop(Point3d point3d)
        {
            double amplitude = 5*INCHES_PER_FOOT;
            double vAmplitude = amplitude * 0.5;
            double normalizedX = point3d.x/maxX;
            double normalizedY = point3d.y/maxY;

            double u = normalizedX * (2*Math.PI*0.6);
            double v = normalizedY * (2*Math.PI*0.375);

            u+=v;

            double wave = Math.cos(u) + Math.sin(v);
            point3d.z += wave * amplitude;
            point3d.z -= vAmplitude;
        }





        /**
         * Every level receives the same gap list, but findGapForCurrentSegment matches on level,
         * and the entries name only levels 0 and 1, so the top level gets a full frame on every
         * wall.
         */
        private static void createWalls(Project project)
        {
            for(int i=0;i<numWallLevels;i++)
            {
                createLevel(i,project,
                        new WallFrameGap(0,WallType.Front,0,1, GapStyle.CrossBarAndStartPost),
                        new WallFrameGap(1,WallType.Front,0,1, GapStyle.CrossBarAndStartPost),
                        new WallFrameGap(0,WallType.Front,3,3, GapStyle.CrossBar),
                        new WallFrameGap(1,WallType.Front,3,3, GapStyle.CrossBar),
                        new WallFrameGap(0,WallType.Front,4,6, GapStyle.CrossBarAndStartPost),
                        new WallFrameGap(1,WallType.Front,4,6, GapStyle.CrossBarAndStartPost),
                        new WallFrameGap(0,WallType.South,0,12, GapStyle.CrossBarAndStartPost),
                        new WallFrameGap(1,WallType.South,0,12, GapStyle.CrossBarAndStartPost),
                        new WallFrameGap(0,WallType.South,5,5, GapStyle.CrossBar),
                        new WallFrameGap(1,WallType.South,5,5, GapStyle.CrossBar),
                        new WallFrameGap(0,WallType.North,6,12, GapStyle.CrossBarAndStartPost),
                        new WallFrameGap(1,WallType.North,6,12, GapStyle.CrossBarAndStartPost),
                        new WallFrameGap(0,WallType.Back,0,17, GapStyle.CrossBarAndStartPost),
                        new WallFrameGap(1,WallType.Back,0,1, GapStyle.CrossBarAndStartPost),
                        new WallFrameGap(1,WallType.Back,3,3, GapStyle.CrossBar),
                        new WallFrameGap(1,WallType.Back,4,5, GapStyle.CrossBarAndStartPost)
                );
            }
        }

        /**
         * Front and Back run along +Y from southWallY with the front segment length. South and
         * North run along +X from frontWallX with the side segment length.
         */
        private static void createLevel(int level,Project project,WallFrameGap... gaps)
        {

            Vector3d xVec = new Vector3d(1,0,0);
            Vector3d yVec = new Vector3d(0,1,0);

            createWall(level,WallType.Front,project,frontWallX,southWallY,yVec,frontSegmentLength,frontWallSegments,gaps);
            createWall(level,WallType.Back,project,backWallX,southWallY,yVec,frontSegmentLength,frontWallSegments,gaps);

            createWall(level,WallType.South,project,frontWallX,southWallY,xVec,sideSegmentLength,sideWallSegments,gaps);
            createWall(level,WallType.North,project,frontWallX,northWallY,xVec,sideSegmentLength,sideWallSegments,gaps);
        }

        /**
         * Each segment is a rectangle of corners 0 top-end, 1 top-start, 2 bottom-start and 3
         * bottom-end. Bar i joins corner i to corner (i+1)%4, so i=0 is the top edge, 1 the start
         * post, 2 the bottom edge and 3 the end post.
         */
        protected static void createWall(int level,WallType wallType,Project project,double wallBaseX,double wallBaseY,Vector3d dir,double segmentLength,int numSegments,WallFrameGap[] gaps)
        {
            // Level 1, for example, spans Z 140 to 280; on the top level topZ becomes 417.
            double baseZ=level*wallLevelHeight;
            double topZ=(level+1)*wallLevelHeight;

            if(level==(numWallLevels-1))
            {
                topZ-=wallSegmentBeamThickness;
            }

            for(int segment=0;segment<numSegments;segment++)
            {
                // dir is an axis unit vector, so only one coordinate advances. For example, Front
                // segment 2 runs at X=192 from Y ≈ 166.28 + 2·77.2 ≈ 320.7 to ≈ 397.9.
                double baseX = segment * dir.x *segmentLength + wallBaseX;
                double endX = (segment+1) * dir.x *segmentLength+wallBaseX;
                double baseY = segment * dir.y *segmentLength + wallBaseY;
                double endY = (segment+1) * dir.y *segmentLength+wallBaseY;

                Point3d[] segmentPoints = new Point3d[4];
                segmentPoints[0]=new Point3d(endX,endY,topZ);
                segmentPoints[1]=new Point3d(baseX,baseY,topZ);
                segmentPoints[2]=new Point3d(baseX,baseY,baseZ);
                segmentPoints[3]=new Point3d(endX,endY,baseZ);

                // Indexed by the bar's starting corner: the top edge uses the roof thickness, the
                // bottom edge the base thickness, and the posts the segment thickness.
                double[] beamThickness=new double[]{
                        roofBeamThickness,
                        wallSegmentBeamThickness,
                        wallBaseBeamThickness,
                        wallSegmentBeamThickness
                };

                // By default a segment adds only its start post and bottom edge; the next
                // segment's start post serves as this one's end.
                int barsToAdd=2;
                int startOffset=1;                          //first point is indexed as one

                // Only the last segment adds the end post (i=3), which closes the wall.
                if(segment==(numSegments-1))
                {
                    barsToAdd++;
                }

                // The top level also adds the top edge (i=0) and waves its two top corners so the
                // wall meets the roof surface.
                if(level==(numWallLevels-1))
                {
                    startOffset=0;                          //first point is indexed as zero
                    barsToAdd++;

                    for(int i=0;i<2;i++)
                    {
                        createWavyRoofTop(segmentPoints[i]);
                    }
                }

                // CrossBarAndStartPost overrides the choices above and leaves only the bottom
                // edge, even on the last segment or the top level. A CrossBar gap keeps the frame
                // and only drops the diagonal below.
                WallFrameGap gap = findGapForCurrentSegment(level, wallType, segment, gaps);
                if(gap!=null)
                {
                    if(gap.gapStyle== GapStyle.CrossBarAndStartPost)
                    {
                        startOffset=2;
                        barsToAdd=1;
                    }
                }

                // For example, the last segment of the top level with no gap gives startOffset 0
                // and barsToAdd 4, so all four edges are built.
                for(int i=startOffset;i<startOffset+barsToAdd;i++)
                {
                    Bar bar = Bar.createBarWithNubs(new BarOptions(beamThickness[i],beamThickness[i],0,0,0));
                    bar.setConstraint(Bar.NubReference.START,new FixedPointConstraint(segmentPoints[i]));
                    bar.setConstraint(Bar.NubReference.END,new FixedPointConstraint(segmentPoints[(i+1)%4]));
                    NodeAspectUtilities.addEntityToParent(bar,project);
                }

                // A segment with no gap gets a diagonal from the top-start corner to the
                // bottom-end corner.
                if(gap==null)
                {
                    Bar bar = Bar.createBarWithNubs(new BarOptions(wallSegmentBeamThickness, wallSegmentBeamThickness, 0, 0, 0));
                    bar.setConstraint(Bar.NubReference.START,new FixedPointConstraint(segmentPoints[1]));
                    bar.setConstraint(Bar.NubReference.END,new FixedPointConstraint(segmentPoints[3]));
                    NodeAspectUtilities.addEntityToParent(bar,project);
                }
            }
        }

        /**
         * Returns the first entry in array order whose level and wall match and whose inclusive
         * range holds the segment, or null if none does. On level 0, South segment 5 matches the
         * 0–12 entry first and so gets CrossBarAndStartPost; a range past the last segment, such
         * as Back 0–17, simply covers every segment.
         */
        private static WallFrameGap findGapForCurrentSegment(int level, WallType wallType, int segment, WallFrameGap[] gaps)
        {
            for(int gap=0; gap<gaps.length; gap++)
            {
                if(gaps[gap].level==level && gaps[gap].wallType==wallType)
                {
                    if(gaps[gap].startSegment<=segment && gaps[gap].endSegment>=segment)
                    {
                        return gaps[gap];
                    }
                }
            }
            return null;
        }


    }

    /**
     * Tags each createWall call so that only gap entries for the same wall apply to it.
     */
    private static enum WallType
    {
        Front,
        Back,
        North,
        South
        ;
    }

    /**
     * CrossBar only removes a segment's diagonal; CrossBarAndStartPost reduces the segment to its
     * bottom edge.
     */
    private static enum GapStyle
    {
        CrossBar,
        CrossBarAndStartPost
    }

    /**
     * One gap entry covers segments startSegment through endSegment inclusive, on one wall and one
     * level.
     */
    private static class WallFrameGap
    {
        int level;
        int startSegment;
        int endSegment;
        GapStyle gapStyle;
        WallType wallType;

        WallFrameGap(int level, WallType wallType, int startSegment, int endSegment, GapStyle gapStyle)
        {
            this.level=level;
            this.startSegment=startSegment;
            this.endSegment=endSegment;
            this.gapStyle=gapStyle;
            this.wallType=wallType;
        }
    }



}
