/*
 * Models a construction project whose direct Bar children form a structure, with the bars' nubs
 * beneath them. solve() resolves every nub's constraint ids against this project, runs the
 * inherited solve, and re-tests bar-to-bar collisions when a bar had changed. It then flags bars
 * with NaN endpoints and recomputes dimensions and derived data if the project had changed. When
 * polygon data is transferred in, the project asks once for a height and builds beams along the
 * polygon edges and a grounded post at each vertex. The created flag is cloned and stored in XML
 * so that this construction is not repeated.
 */
package com.dalmedex.constellations.entities;

import com.dalmedex.constellations.aspects.BarModelProvider;
import com.dalmedex.constellations.aspects.BarModificationAspect;
import com.dalmedex.constellations.aspects.BarSelectionAspect;
import com.dalmedex.constellations.aspects.ConstraintAspect;
import com.dalmedex.constellations.aspects.IceConstraintAspect;
import com.dalmedex.constellations.aspects.NubSelectionAspect;
import com.dalmedex.constellations.aspects.ProjectChildValidationAspect;
import com.dalmedex.constellations.aspects.constraints.BarAttachmentConstraint;
import com.dalmedex.constellations.aspects.constraints.ConstraintsUtilities;
import com.dalmedex.constellations.aspects.constraints.FixedPointConstraint;
import com.dalmedex.constellations.aspects.constraints.NubPointConstraint;
import com.dalmedex.constellations.ui.ConstellationEditor;
import com.dalmedex.constellations.ui.InteractiveConstellationsIntent;
import com.dalmedex.constellations.ui.actions.AddBarDebugAction;
import com.dalmedex.constellations.ui.actions.AddStarterAction;
import com.dalmedex.constellations.ui.actions.EditBarPropertiesAction;
import com.dalmedex.constellations.ui.actions.ProjectReportAction;
import com.dalmedex.constellations.ui.actions.StarterStructureCreatorInterface;
import com.dalmedex.icebox.canvas3d.contributors.BasicModel3DProvisionalDrawContributor;
import com.dalmedex.icebox.icecore.aspects.IceAspect;
import com.dalmedex.icebox.icecore.aspects.IceDraw2DProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceDraw3DProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.ModificationAspectUtilities;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;
import com.dalmedex.simplepolygon.BasicPolygonHostAspect;
import com.dalmedex.simplepolygon.PolyUtils;
import com.dalmedex.simplepolygon.PolygonHostAspect;
import com.dalmedex.simplepolygon.SimplePolygon;
import com.dalmedex.simplepolygon.SimplePolygonEntity;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import net.dirtt.IceApp;
import net.dirtt.icebox.IceBoxApp;
import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.Ice2DNode;
import net.dirtt.icebox.canvas2d.Ice2DShapeNode;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;
import net.dirtt.icebox.ice3dviewer.ControlView3D;
import net.dirtt.icelib.constants.IceBoxConfiguration;
import net.dirtt.icelib.main.ChildSolver;
import net.dirtt.icelib.main.DrawMode;
import net.dirtt.icelib.main.OptionObject;
import net.dirtt.icelib.main.Solution;
import net.dirtt.icelib.main.TypeObject;
import net.dirtt.icelib.main.commandmodules.Command;
import net.dirtt.icelib.main.commandmodules.CommandModule;
import net.dirtt.icelib.main.commandmodules.exception.CommandException;
import net.dirtt.icelib.main.interactive.InteractiveIntent;
import net.dirtt.icelib.undo.iceobjects.VectorWithUndo;
import net.dirtt.utilities.GuiUtilities;
import net.dirtt.utilities.IceOptionPane;
import net.dirtt.utilities.MathUtilities;
import net.dirtt.utilities.MeasurementUtility;
import net.dirtt.utilities.PersistentFileManager;
import net.dirtt.utilities.Utility3D;
import net.dirtt.xmlFiles.XMLWriter;
import net.dirtt.xmlFiles.XmlFileUtilities;
import net.dalmedex.icebox.utilities.Node;

import org.apache.log4j.Logger;
import org.jagatoo.input.devices.components.MouseButtons;
import org.xith3d.picking.AllPickListener;
import org.xith3d.picking.PickingLibrary;
import org.xith3d.render.Canvas3D;
import org.xith3d.scenegraph.Group;

public class Project extends SimplePolygonEntity
{
	/**
	 * Chosen per project from the right-click "Draw Style" submenu; new projects start with Lines.
	 */
	public enum ConstellationDrawStyle {
        Lines,
        Beams
    }

	/**
	 * Used by verifyIntegrity() to log bars with corrupt endpoints.
	 */
	private static Logger logger = Logger.getLogger(Project.class);
	
	public Project(String id, TypeObject newType, OptionObject newOption)
	{
		super(id, newType, newOption);
	}
	

	public Project(String id, String description, TypeObject newType, OptionObject newOption)
	{
		super(id, newType, newOption);
		setDescription(description);
	}
	
	/**
	 * The host aspect is created with its flag set to false.
	 */
	protected void createPolygonHostAspect()
	{
		putAspect(PolygonHostAspect.class, new BasicPolygonHostAspect(this, false));
	}
	
	protected IceAspect createChildValidationProvisoryAspect()
	{
		return new ProjectChildValidationAspect();
	}
	
	/**
	 * The clone gets the same id, type and option, and buildClone() then copies the rest of the
	 * state into it.
	 */
	@Override
	public Object clone()
	{
		return buildClone(new Project(getId(), currentType, currentOption));
	}
	
	/**
	 * Copies the base state, the draw style and the created flag into the given project and
	 * returns it.
	 * @param newObject the project receiving the copied state
	 * @return the given project
	 */
	public Project buildClone(Project newObject)
	{
		super.buildClone(newObject);
		newObject.drawStyle = drawStyle;
		newObject.created = created;
		return newObject;
	}

	/**
	 * This solver's solveForwards() always answers true.
	 */
	protected ChildSolver createChildSolver()
	{
		return new ChildSolver(this)
		{
			protected boolean solveForwards()
			{
				return true;
			}
		};
	}
	
	/**
	 * The local space is computed before the parent-space matrix.
	 */
	public void calculate()
	{
		calculateLocalSpace();
		calculateEntityParentSpaceMatrix();
	}
	
	/**
	 * The inherited calculation runs first, and calculateDimensions() then overwrites the
	 * dimensions and center from the bars. calculateGeometricCenter() is empty here, so it leaves
	 * that center in place.
	 */
	@Override
	protected void calculateDimensionsCenterPoint()
	{
		super.calculateDimensionsCenterPoint();
		calculateDimensions();
		calculateGeometricCenter();
	}

	
	/**
	 * Mutates the whole structure, and the order of the steps matters: ids are resolved before any
	 * solving, and the flags are sampled before super.solve() runs.
	 */
	@Override
	public void solve()
	{
		
		// The search is called with 2, so it reaches the nubs held under each bar as well as
		// direct children. Each nub's constraint must resolve its ids against this project before
		// the solve uses them.
		List<Nub> allNubs = NodeAspectUtilities.getFilteredChildren(this, new EntityClassFilter(Nub.class), 2);
		Iterator<Nub> i = allNubs.iterator();
		while (i.hasNext())
		{
			Nub n = i.next();
			ConstraintAspect constraint = (ConstraintAspect) n.getAspect(IceConstraintAspect.class);
			constraint.resolveIds(this);
		}
		
		// Read before super.solve(), so the final recalculation depends on the state the project
		// had on entry.
		boolean wasModified = ((IceModificationProvisoryAspect)getAspect(IceModificationProvisoryAspect.class)).isModified();
		boolean anyBarModified = false;
				
		// Only direct Bar children are checked, and the scan stops at the first modified bar.
		int count = NodeAspectUtilities.getChildCount(this);
		for (int k = 0; k < count; k++) {
			IceEntity child = NodeAspectUtilities.getChildAt(this, k);
			if (child instanceof Bar) {
				Bar b = (Bar) child;
				boolean mod = ((IceModificationProvisoryAspect)b.getAspect(IceModificationProvisoryAspect.class)).isModified();
				if (mod) {
					anyBarModified = true;
					break;
				}
			}
		}
		
		if (ModificationAspectUtilities.isModified(this)) {
			validateChildTypes();
		}
		super.solve();

		// Collisions are recomputed only when some bar was modified on entry. Otherwise the
		// previous collision results stay.
		if (anyBarModified) {
			solveCollisionNubs();
		}

		// Runs on every solve, whether or not anything was modified.
		verifyIntegrity();


		if (wasModified) {
			calculateAfterSolve();
		}
	}

	/**
	 * Collects the id of every direct Bar whose start or end point has a NaN coordinate. It writes
	 * them as one error log entry and, when a display is available, shows the same text in a
	 * dialog on the event dispatch thread.
	 */
	private void verifyIntegrity() {
		StringBuffer sb = new StringBuffer();
		ArrayList<Bar> toDelete = new ArrayList<Bar>();
		for (Iterator<Bar> i = NodeAspectUtilities.getFilteredChildren(this, new EntityClassFilter(Bar.class),1).iterator(); i.hasNext();) {
			Bar b = i.next();
			Point3d start = b.getStartPoint();
			Point3d end = b.getEndPoint();
			
			if (Double.isNaN(start.x) || Double.isNaN(start.y) || Double.isNaN(start.z) ||Double.isNaN(end.x) || Double.isNaN(end.y) || Double.isNaN(end.z)) {
				String msg = "Bar is corrupt. " + b.getId() + "\n";
				sb.append(msg);
				toDelete.add(b);
			}
		}

		if (sb.length() > 0) {
			final String msg = sb.toString();
			logger.error(msg);
			
			if (!GraphicsEnvironment.isHeadless()) {
				GuiUtilities.runInEventDispatchThread(new Runnable() {

					@Override
					public void run() {
						IceOptionPane.showMessageDialog(IceBoxApp.getAAppFrame(), msg);
					}
					
				});
			}
		}
	}

	/**
	 * Returned by getIce2DNode(), set to null by destroy2DAsset(), and detached from its parent by
	 * cutFromTree2D().
	 */
	private Ice2DShapeNode paintableNode;
	private Rectangle2D.Float rect;


	public Ice2DNode getIce2DNode()
	{
		return paintableNode;
	}

	public void destroy2DAsset()
	{
		paintableNode = null;
	}

	@Override
	public void cutFromTree2D()
	{
		super.cutFromTree2D();
		// The node may already have been cleared by destroy2DAsset().
		if (paintableNode != null) {
			paintableNode.removeFromParent();
		}
	}
	
	protected void calculateGeometricCenter()
	{
		// Intentionally empty.
	}
	
	
	public boolean allowEmptyIceBranch()
	{
		return true;
	}

	/**
	 * Builds an axis-aligned box over the endpoints of direct Bar children. Example: bars
	 * (0,0,0)-(10,4,0) and (2,-2,6)-(5,1,6) give min (0,-2,0) and max (10,4,6). That yields
	 * dimensions 10, 6, 6 and center (5,1,3).
	 */
	protected void calculateDimensions() {
		// find min and max, in order to calculate geometric center
		Point3d min = new Point3d(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		Point3d max = new Point3d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
		
		int count = NodeAspectUtilities.getChildCount(this);
		for (int k = 0; k < count; k++) {
			IceEntity child = NodeAspectUtilities.getChildAt(this, k);
			if (child instanceof Bar) {
				Bar b = (Bar) child;
				Point3d startPoint = b.getStartPoint();
				Point3d endPoint = b.getEndPoint();
				min.x = Math.min(min.x, Math.min(startPoint.x, endPoint.x));
				min.y = Math.min(min.y, Math.min(startPoint.y, endPoint.y));
				min.z = Math.min(min.z, Math.min(startPoint.z, endPoint.z));
				
				max.x = Math.max(max.x, Math.max(startPoint.x, endPoint.x));
				max.y = Math.max(max.y, Math.max(startPoint.y, endPoint.y));
				max.z = Math.max(max.z, Math.max(startPoint.z, endPoint.z));
			}
		}
		
		// Any bar sets all three minimums, so testing x alone detects "no bars". The project then
		// gets a 120 cube with center (60,60,60).
		if (Double.isInfinite(min.x)) {
			setXDimension(120f);
			setYDimension(120f);
			setZDimension(120f);
			setGeometricCenterPointLocal(new Point3f(getXDimension()*.5f,getYDimension()*.5f,getZDimension()*.5f));
		}else{
			setXDimension((float)(max.x - min.x));
			setYDimension((float)(max.y - min.y));
			setZDimension((float)(max.z - min.z));
			setGeometricCenterPointLocal(new Point3f(
					(float)(max.x + min.x) * 0.5f,
					(float)(max.y + min.y) * 0.5f,
					(float)(max.z + min.z) * 0.5f));
		}
	}
	
	public boolean isAuto3DShadow() {
		return false;
	}
	
	/**
	 * Called from solve() only when the project was modified on entry; dimensions and center are
	 * computed before the named data, bounds, shape and transforms.
	 */
	private void calculateAfterSolve()
	{
		calculateDimensionsCenterPoint();	
		calculateNamedData();
		calculateBoundingRect();
		calculateBoundingCube();
		calculateShape();
		calculateAllAssetTransforms();

	}

	/**
	 * Every bar's collisions are reset before any test, so results from an earlier solve cannot
	 * remain. The nested loop uses j > i, so each unordered pair is tested once, through the bar
	 * with the lower child index. Four bars give six collidesWith calls.
	 */
	private void solveCollisionNubs() {
		// reset the collisions of every bar, then test each pair of bars once

		int count = NodeAspectUtilities.getChildCount(this);
		for (int k = 0; k < count; k++) {
			IceEntity child = NodeAspectUtilities.getChildAt(this, k);
			if (child instanceof Bar) {
				Bar b = (Bar) child;
				b.resetCollisions();
			}
		}

		for (int i = 0; i < count; i++) {
			IceEntity child = NodeAspectUtilities.getChildAt(this, i);
			if (child instanceof Bar) {
				Bar bari = (Bar) child;
				for (int j = i + 1; j < count; j++) {
					child = NodeAspectUtilities.getChildAt(this, j);
					if (child instanceof Bar) {
						Bar barj = (Bar) child;
						bari.collidesWith(barj);
					}
				}
			}
		}		
	}

	@Override
	public void gatherRightClickActions(Solution solution, JPopupMenu rightClickMenu)
	{
		super.gatherRightClickActions(solution, rightClickMenu);
		addExtraTimberRightClickOptions(solution, rightClickMenu);
	}
	
	/**
	 * Nothing is added unless catalog authoring is enabled. The stop-editor entry comes before the
	 * selection checks, so it appears whenever this project is being edited. The remaining entries
	 * appear only when this project is the first selected Project.
	 */
	protected void addExtraTimberRightClickOptions(Solution solution, JPopupMenu rightClickMenu)
	{
		if (IceBoxConfiguration.isCatalogAuthorsEnabledAndAuthorsRightNotRevoked() == true)
		{
			List<Project> selectedProjects = solution.getSelectedEntitiesByClass(Project.class, true);
			
			if (ConstellationEditor.getInstance() != null && ConstellationEditor.getInstance().getProject() == this) {
				rightClickMenu.add(new StopEditorAction());
			}
			
			if (selectedProjects == null || selectedProjects.isEmpty())
			{
				return;
			}
			
			if (selectedProjects.get(0) != this)
			{
				return;
			}
			
			rightClickMenu.addSeparator();
			
			// Starting the editor requires a 3D view, exactly one selected project and no editor
			// already running.
			if (ControlView3D.getAnInstance() != null && selectedProjects.size() == 1 && ConstellationEditor.getInstance() == null) {
				rightClickMenu.add(new StartEditorAction(this));
			}

			rightClickMenu.add(new AddBarDebugAction(this));

			// One starter entry is added per built-in StarterProject constant, then one per
			// registered starter structure creator.
			for (int i=0; i<AddStarterAction.StarterProject.values().length; i++) {
				rightClickMenu.add(new AddStarterAction(this, AddStarterAction.StarterProject.values()[i]));
			}

			ArrayList<StarterStructureCreatorInterface> list = AddStarterAction.getStarterStructureCreators();
			for (int i=0; i<list.size(); i++) {
				rightClickMenu.add(new AddStarterAction(this, list.get(i)));
			}
			
			rightClickMenu.addSeparator();
			
			rightClickMenu.add(new EditBarPropertiesAction(this));
			rightClickMenu.add(new ProjectReportAction(this));
			
			rightClickMenu.addSeparator();

			
			JMenu menu = new JMenu("Draw Style");
			rightClickMenu.add(menu);
			
			// Each style entry applies to all projects that were selected when the menu was built,
			// not only to this one.
			for (ConstellationDrawStyle drawStyle: ConstellationDrawStyle.values()) {
				menu.add(new ChangeDrawStyleAction(selectedProjects, drawStyle));
			}
		}
	}

	public class StartEditorAction extends AbstractAction {

        private static final long serialVersionUID = -3214263296038563840L;
        
        private Project project;
        
        public StartEditorAction(Project newProject)
        {
            super("Edit Constellation Project");
            project = newProject;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        	ConstellationEditor.startEditor(project);
        }
        
    }

	public class StopEditorAction extends AbstractAction {

        private static final long serialVersionUID = -3214263296038563840L;
        
       
        public StopEditorAction()
        {
            super("Stop Editing Constellation Project");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        	ConstellationEditor.stopEditor();
        }
        
    }

    /**
     * Keeps the list of projects selected when the menu was built and applies its style to all of
     * them as one command.
     */
    public class ChangeDrawStyleAction extends AbstractAction
    {
        private static final long serialVersionUID = -3085799858407888234L;

        private ConstellationDrawStyle newDrawStyle;
        private List<Project> selectedEntities;
        
        public ChangeDrawStyleAction(List<Project> selectedEntities, ConstellationDrawStyle newDrawStyle)
        {
            super(newDrawStyle.toString());
            
            this.newDrawStyle = newDrawStyle;
            this.selectedEntities = selectedEntities;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            final Command command = new Command(getSolution(), true)
            {
                protected boolean doAction() throws CommandException
                {
                	// Marking each project modified makes the following solve() take its
                	// recalculation path for that project.
                	for (Project project: selectedEntities) {
                		project.setDrawStyle(newDrawStyle);
            			((IceModificationProvisoryAspect)project.getAspect(IceModificationProvisoryAspect.class)).setModified(true);
                	}
                    solution.solve();
                    solution.fireModelEvents();
                    return true;
                }
            };
            
            // The command is not run inside the action handler; it is scheduled on the ICE event
            // queue, labelled with the style name.
            ICEEventQueue.scheduleEvent(new IceQueueExecutable(newDrawStyle.toString()) {

                public void executeTask()
                {
                    command.scheduleExecute(CommandModule.getIceConsole());
                }
            });
        }
    }
	
	/**
	 * Marks every Bar child that comes after the given bar in child order as directly modified.
	 * Example: with children A, B, C and bar B, only C is marked. Bars before it and the bar
	 * itself are untouched, and nothing is marked if the bar is not a child.
	 */
	public void modifyDependentBars(Bar bar)
	{
		boolean foundBar = false;
		
		Iterator<IceEntity> i = NodeAspectUtilities.getChildren(this).iterator();
		while (i.hasNext()) {
			IceEntity child = i.next();
			if (child instanceof Bar) { 
				Bar barChild = (Bar) child;
				if (!foundBar && bar == barChild) {
					foundBar = true;
					continue;
				}
					
				if (foundBar && bar != barChild) {
					BarModificationAspect mod = (BarModificationAspect) barChild.getAspect(IceModificationProvisoryAspect.class);
					mod.setModifiedDirectly(true);
				}
			}
		}
	}
	
	protected void populateDraw2DProvisoryAspect(IceDraw2DProvisoryAspect aspect)
	{
		aspect.addContributor(new Bar2DProvisionalDrawContributor());
	}
	
	protected void populateDraw3DProvisoryAspect(IceDraw3DProvisoryAspect aspect)
	{
		aspect.addContributor(new BasicModel3DProvisionalDrawContributor(new BarModelProvider()));
	}

	@Override
	protected IceDraw3DProvisoryAspect createDraw3DProvisoryAspect()
	{
		return super.createDraw3DProvisoryAspect();
	}
	
	@Override
	public void draw3D(Group view3dRoot, int listenerId)
	{
		super.draw3D(view3dRoot, listenerId);
	}
	

	/**
	 * For each Bar found by the filter, the bar and both of its nubs pass their own selected state
	 * to addAdditionalSelectionEntities.
	 */
	@Override
	protected void syncSelections() {
		super.syncSelections();
		
		Iterator<Bar> i = NodeAspectUtilities.getFilteredChildren(this, new EntityClassFilter(Bar.class)).iterator();
		while (i.hasNext()) {
			Bar bar = i.next();
			BarSelectionAspect barSel = (BarSelectionAspect) bar.getAspect(IceSelectionProvisoryAspect.class); 
			barSel.addAdditionalSelectionEntities(barSel.isSelected());
			
			Nub n = bar.getStartNub();
			NubSelectionAspect nubSel = (NubSelectionAspect) n.getAspect(IceSelectionProvisoryAspect.class);
			nubSel.addAdditionalSelectionEntities(nubSel.isSelected());
			
			n = bar.getEndNub();
			nubSel = (NubSelectionAspect) n.getAspect(IceSelectionProvisoryAspect.class);
			nubSel.addAdditionalSelectionEntities(nubSel.isSelected());
		}
	}

	public void setPickable()
	{
		Utility3D.traverseSetPickable(iceBranch);
	}

	/**
	 * Picks with the left mouse button against this project's branch, with intersection testing in
	 * world space switched on first.
	 */
	public void pick(Canvas3D canvas, int mouseX, int mouseY, AllPickListener pickListener) {
    	PickingLibrary.testIntersectionsInWorldSpace(true);
        PickingLibrary.pickAll(iceBranch, canvas, MouseButtons.LEFT_BUTTON, mouseX, mouseY, pickListener);
	}
	
	/**
	 * While the editor is editing this project, deletion is refused. The warning dialog appears
	 * only when this project is the sole selection, and the refusal holds either way.
	 */
	@Override
	public boolean isUserDeletable() {
		
		ConstellationEditor editor = ConstellationEditor.getInstance();
		if (editor != null && editor.isEditing()) {
			if (editor.getProject() == this) {
				Vector<IceEntity> selected = getSolution().getSelectedIceEntities();
				if (selected.size() == 1 && selected.get(0) == this) {
					GuiUtilities.runInEventDispatchThread(new Runnable() {
						@Override
						public void run() {
							IceOptionPane.showMessageDialog(IceApp.getAAppFrame(), "Cannot delete project while it is being edited.  First stop editing the project.");
						}
					});
				}
				
				return false;
			}
		}
		
		return super.isUserDeletable();
	}
	

	
	/**
	 * Tests the closing segment from the last point to the first against each consecutive edge of
	 * the polygon. A crossing inside an edge counts as a hit. A touch at an edge endpoint counts
	 * only when the edge runs opposite to the closing segment (dot below -0.99999), meaning they
	 * overlap. For the square (0,0),(10,0),(10,10),(0,10), the closing side only touches endpoints
	 * without running back, so the result is false.
	 */
	private boolean closingSegmentCrossesOtherBeam(Vector<Point3d> polyData) {
		Point3d last = polyData.get(polyData.size()-1);
		Point3d first = polyData.get(0);
		Point3d prev = null;
		
		Vector3d vec1 = new Vector3d(first);
		vec1.sub(last);
		vec1.normalize();
		
		for (Point3d p: polyData) {
			if (prev == null) {
				prev = p;
				continue;
			}
			
			Point3d intersect = MathUtilities.getIntersectionPoint(prev, p, last, first, false, 0.000010f);
			if (intersect != null) {
				if (intersect.epsilonEquals(prev, 0.000010f) || intersect.epsilonEquals(p, 0.000010f)) {
					Vector3d vec2 = new Vector3d(p);
					vec2.sub(prev);
					vec2.normalize();
					
					double dot = vec1.dot(vec2);
					if (dot < -0.999990f) {
						// anti parallel
						return true;
					}
				}else{
					return true;
				}
			}
			
			prev = p;
		}
		
		return false;
	}

	/**
	 * Uses 14 as both the second bar option and, halved to 7, the attachment offset at each end.
	 * Each end of the beam is attached to one of the two given bars.
	 */
	protected void createBeamBetweenPosts(Bar previousPost, Bar post) {
		double roomBeamsHeight = 14;
		
		BarOptions options = new BarOptions(8d, roomBeamsHeight, 0d, 0d, 0d);
		Bar beam = Bar.createBarWithNubs(options);
		
		beam.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(previousPost, 0d, roomBeamsHeight/2, 0d, 0d));
		beam.setConstraint(Bar.NubReference.END, new BarAttachmentConstraint(post, 0d, roomBeamsHeight/2, 0d, 0d));
		
		NodeAspectUtilities.addEntityToParent(beam, this);
	}

	

	public ConstellationDrawStyle getDrawStyle() {
		return drawStyle;
	}

	public void setDrawStyle(ConstellationDrawStyle drawStyle) {
		this.drawStyle = drawStyle;
	}
	
	private ConstellationDrawStyle drawStyle = ConstellationDrawStyle.Lines;


	/**
	 * STAMP is offered only once the project holds at least one direct Bar child.
	 */
	public DrawMode[] getInsertionTypes() {

		if (NodeAspectUtilities.getFilteredChildCount(this, new EntityClassFilter(Bar.class)) > 0) {
			return new DrawMode[] { DrawMode.DRAW, DrawMode.STAMP };
		}else {
			return new DrawMode[] { DrawMode.DRAW};
		}
	}
	
	@Override
	public void transferPolygonDataToPolygon(SimplePolygon polygon)
	{
		super.transferPolygonDataToPolygon(polygon);

		// Runs after the inherited transfer, so the polygon data is already in place;
		// createPostAndBeamsFromPolygon() returns at once after the first time.
		createPostAndBeamsFromPolygon(polygon);
	}
	
	/**
	 * Shared by all projects: it pre-fills the height prompt and is the fallback for empty,
	 * cancelled or unparsable input.
	 */
	private static double lastHeight = 120.0;
	
	/**
	 * Set before anything is built and restored from XML, so a saved or cloned project never
	 * rebuilds its posts and beams.
	 */
	private boolean created = false;
	
	protected void createPostAndBeamsFromPolygon(SimplePolygon polygon) {
		if (created) {
			return;
		}
		
		created = true;
		// A one-element array lets the dialog runnable write the height back. If invokeAndWait
		// throws an exception, the value read from the "Height" attribute remains.
		final double[] height = new double[1];
		height[0] = getAttributeValueAsFloat("Height");
		
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				
				@Override
				public void run() {
					String lastHeightStr = MeasurementUtility.parseUnitToString(lastHeight);
					String result = IceOptionPane.showInputDialog(IceBoxApp.getAAppFrame(), "What is the height of this construction project?", lastHeightStr);
					if (result == null || result.length() == 0) {
						height[0] = lastHeight;
					}else{
						try {
							double value = MeasurementUtility.invertUnit(MeasurementUtility.parseUnitToDouble(result));
							// This value from the parser is treated like bad input and replaced by
							// the last height.
							if (value == Float.MAX_VALUE) {
								height[0] = lastHeight;
							} else {
								height[0] =  value;
							}
						} catch (NumberFormatException nfe) {
							height[0] = lastHeight;
						}
					}
					
					lastHeight = height[0];
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		BarOptions options;
		
		Bar post;
		Point3d prevPoint = null;
		Bar prevBeam = null;
		VectorWithUndo<Point3d> list = polygon.getPolyData();
		
		// The loop runs one step past the last vertex, and i % size wraps to vertex 0 to close the
		// outline. For four vertices, i=0 only records a point, i=1..3 build the side edges, and
		// i=4 builds the closing edge from vertex 3 to vertex 0.
		for (int i=0; i<=list.size(); i++) {
			Point3d p = list.get(i % list.size());
			
			if (prevPoint == null) {
				prevPoint = p;
				continue;
			}
			
			
			Bar beam = null;
			// Side edges always get a beam; the closing edge gets one only if it does not cross or
			// fold back onto another edge.
			if (i < list.size() || closingSegmentCrossesOtherBeam(polygon.getPolyData()) == false) {
				
				options = new BarOptions(7.874015748031496, 15.748031496062993, 0d, -7.874015748031496, 0d);
				beam = Bar.createBarWithNubs(options);
						
				// The first beam's start is pinned at its vertex, and each later beam starts
				// attached to the previous beam, which chains the outline together.
				if (prevBeam == null) {
					beam.setConstraint(Bar.NubReference.START, new FixedPointConstraint(new Point3d(prevPoint.x, prevPoint.y, height[0])));		
				}else{
					beam.setConstraint(Bar.NubReference.START, new BarAttachmentConstraint(prevBeam, 1d, 0d, 0d, 0d));
				}
				
				// Every beam end is pinned at the prompted height; the polygon's own z values are
				// ignored.
				beam.setConstraint(Bar.NubReference.END, new FixedPointConstraint(new Point3d(p.x, p.y, height[0])));
				
				NodeAspectUtilities.addEntityToParent(beam, this);
			}
			
			options = new BarOptions(7.874015748031496, 7.874015748031496);
			post = Bar.createBarWithNubs(options);

			// Each post sits at the edge's starting vertex, so the n vertices get one post each.
			// If the closing beam was skipped, the previous beam's end marks that same vertex.
			if (beam != null) {
				post.setConstraint(Bar.NubReference.START, new NubPointConstraint(beam.getStartNub()));
			}else{
				post.setConstraint(Bar.NubReference.START, new NubPointConstraint(prevBeam.getEndNub()));
			}
			
			// The post's end nub is constrained to the ground, searching straight down from its
			// start nub.
			post.setConstraints(Bar.NubReference.END, ConstraintsUtilities.createOnGroundConstraints(post.getStartNub(), new Vector3d(0, 0, -1)));

			
			
			NodeAspectUtilities.addEntityToParent(post, this);
			

			// This can be null only after a skipped closing beam, which happens in the last
			// iteration.
			prevBeam = beam;
			
			prevPoint = p;
		}
	}
	
	/**
	 * Only DRAW mode gets an interactive intent; any other mode returns null.
	 */
	public InteractiveIntent getInteractiveIntent(DrawMode drawMode) {
		if (drawMode.equals(DrawMode.DRAW)) {
			return new InteractiveConstellationsIntent(this);
		}
		return null;
	}


	public void filterPolygonPoints(LinkedList<Point3f> shapeWorld) {
		PolyUtils.removeDuplicatePoints(shapeWorld);
	}

	@Override
	public void writeFilesToXML(XMLWriter xmlWriter, boolean isRecursive, PersistentFileManager.FileWriter fileWriter) throws IOException {
		super.writeFilesToXML(xmlWriter, isRecursive, fileWriter);
		// Stored under "created" so setFieldInfoFromXML() can restore the flag.
		xmlWriter.writeTextElement("created", ""+created);
	}
	
	@Override
	protected void setFieldInfoFromXML(Node node, DefaultMutableTreeNode parentTreeNode, PersistentFileManager.FileReader reader) {
		super.setFieldInfoFromXML(node, parentTreeNode, reader);
		
		created = XmlFileUtilities.getBooleanValueFromXML("created", node, true);
	}

	public boolean drawNoBars() {
		return true;
	}

}
