package com.dalmedex.constellations.ui;

import com.dalmedex.constellations.aspects.IceConstraintAspect;
import com.dalmedex.constellations.aspects.constraints.BarAttachmentConstraint;
import com.dalmedex.constellations.aspects.constraints.BarVectorConstraint;
import com.dalmedex.constellations.aspects.constraints.Constraint;
import com.dalmedex.constellations.aspects.constraints.FixedPointConstraint;
import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.constellations.ui.draggingregion.DraggingRegion;
import com.dalmedex.constellations.ui.draggingregion.FreeformDraggingRegion;
import com.dalmedex.constellations.ui.draggingregion.OrthoDraggingRegion;
import com.dalmedex.icebox.icecore.aspects.IceEditableNodeAspect;
import com.dalmedex.icebox.icecore.aspects.IceModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dirtt.icebox.IceBoxApp;
import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;
import net.dirtt.icebox.ice2dViewer.IceToolbarButton;
import net.dirtt.icebox.ice3dviewer.ControlView3D;
import net.dirtt.icebox.ice3dviewer.Ice3dAppearance;
import net.dirtt.icebox.ice3dviewer.Xith3DViewTransform;
import net.dirtt.icecad.Render3D;
import net.dirtt.icelib.events.DataModelChangedEvent;
import net.dirtt.icelib.events.DataModelListener;
import net.dirtt.icelib.main.Solution;
import net.dirtt.icelib.main.commandmodules.Command;
import net.dirtt.icelib.main.commandmodules.CommandModule;
import net.dirtt.icelib.main.commandmodules.exception.CommandException;
import net.dirtt.utilities.Utility3D;
import net.dalmedex.icebox.utilities.ImageUtilities;
import net.dalmedex.icecore.basemodule.interfaces.lightweight.Paintable;
import net.dalmedex.icecore.move.IceCoreMoveSystem;
import net.dalmedex.icecore.move.moveaids.MovementAidResult;
import net.dalmedex.icecore.plugin.PluginManager;
import net.dalmedex.icecore.plugin.systemInterfaces.Ice3DBottomToolBarButtonAdapter;
import net.dalmedex.icescenegraph.geometry.primitives.SphereGeneration;
import net.dalmedex.vecmath.MathLibraryConversions;

import org.apache.log4j.Logger;
import org.jagatoo.opengl.enums.LinePattern;
import org.openmali.spatial.bodies.Plane;
import org.openmali.vecmath2.Colorf;
import org.openmali.vecmath2.Point3f;
import org.openmali.vecmath2.Vector3f;
import org.xith3d.picking.AllPickListener;
import org.xith3d.picking.PickRay;
import org.xith3d.picking.PickResult;
import org.xith3d.scenegraph.Appearance;
import org.xith3d.scenegraph.GroupNode;
import org.xith3d.scenegraph.LineArray;
import org.xith3d.scenegraph.LineAttributes;
import org.xith3d.scenegraph.PolygonAttributes;
import org.xith3d.scenegraph.Shape3D;
import org.xith3d.scenegraph.Transform3D;
import org.xith3d.scenegraph.TransformGroup;

public class ConstellationEditor
        implements MouseListener, MouseMotionListener, MouseWheelListener, AllPickListener, DataModelListener {

    private static Logger logger = Logger.getLogger(ConstellationEditor.class);

    private ControlView3D view3D;

    static ConstellationEditor editor = null;
    private static Constellation3dViewAdapter adapter = null;
    private static IceToolbarButton selectToolButton = null;
    private static IceToolbarButton createBarToolButton = null;

    static ToolButtonState toolButtonState = ToolButtonState.SelectTool;

    private static final String RESOURCES_PATH = "resources/constellations/ui/";

    private static void setVisibilityOfButtons(boolean v) {
        // Both buttons must already exist. buildIce3DBottomToolBars creates them.
        selectToolButton.setVisible(v);
        createBarToolButton.setVisible(v);
    }

    static void setSelectedButtonsBasedOnState() {
        selectToolButton.setSelected(toolButtonState == ToolButtonState.SelectTool);
        createBarToolButton.setSelected(toolButtonState == ToolButtonState.CreateBarTool);
    }

    private static boolean isSelectionToolSelected() {
        if (toolButtonState == ToolButtonState.SelectTool) {
            return true;
        }

        return false;
    }

    private static boolean isCreateBarToolSelected() {
        if (toolButtonState == ToolButtonState.CreateBarTool) {
            return true;
        }

        return false;
    }

    public static void startEditor(Project currentProject) {
        // Create and register the 3D view adapter.
        if (adapter == null) {
            // The adapter is created and registered once, and stays registered after stopEditor.
            adapter = new Constellation3dViewAdapter();
            PluginManager.getMain3dViewCustomizer().registerIceMain3dViewAdapter(adapter);
        }

        // The editor needs a ControlView3D instance. Until one exists, startEditor only registers
        // the adapter.
        if (editor == null && ControlView3D.getAnInstance() != null) {
            editor = new ConstellationEditor(currentProject);
            adapter.setActiveEditor(editor);
        }

        if (editor != null) {
            // Every call, including one for a running editor, returns the tool to
            // HoveringFirstNub.
            editor.setPendingState(ToolState.HoveringFirstNub);
            setVisibilityOfButtons(true);
            editor.isEditing = true;
        }
    }

    public static void stopEditor() {
        if (editor != null) {
            // close runs while the static reference is still set.
            editor.close();
            editor.isEditing = false;
            editor = null;
            setVisibilityOfButtons(false);
        }
    }

    // Getters/setters
    public boolean isEditing() {
        return isEditing;
    }

    public Project getProject() {
        return currentProject;
    }

    private int listenerId = 0;

    /**
     * The current state. Specifies the mode we're in.
     */
    private ToolState currentState = ToolState.None;

    /**
     * The pending/next state. This is used so that the state will update at the appropriate time.
     */
    private ToolState pendingState = ToolState.HoveringFirstNub;

    /**
     * The mouse X & Y location of the last observed mouse update.
     */
    private int mouseX;
    private int mouseY;

    /**
     * Boolean that keeps track of whether the mouse has been moved or not.
     */
    private boolean mouseMoving = false;

    /**
     * The current picked location of the first nub.
     */
    private Point3f firstNubPickLocation = new Point3f();

    /**
     * The current picked location of the second nub.
     */
    private Point3f secondNubPickLocation = new Point3f();

    /**
     * The current picking location because of dragging.
     */
    private Point3f draggingStartLocation = null;

    /**
     * The current picked location of the dragged point.
     */
    private Point3f draggingPickLocation = new Point3f();

    /**
     * The current overridden picking location, for handling when we hover over a nub or bar.
     */
    private Point3f pickLocationOverride = null;

    /**
     * So we can track where we originally hovered over nubs (so we can drag them there first.)
     */
    private Point3f originalLocationOverride = new Point3f();

    /**
     * Temporary shape used for drawing the yet-to-be-added bar.
     */
    private Shape3D barShape = null;

    /**
     * Temporary shape used for drawing the first temporary end of this bar.
     */
    private Shape3D firstNubShape = null;

    /**
     * Temporary shape used for drawing the second temporary end of this bar.
     */
    private Shape3D secondNubShape = null;

    /**
     * Transform Group for first temporary nub.
     */
    private TransformGroup firstNubGroup = null;

    /**
     * Transform Group for second temporary nub.
     */
    private TransformGroup secondNubGroup = null;

    /**
     * Shape for the selected bar
     */
    private Shape3D selectedBarShape = null;

    /**
     * Shape for drawing the selected nub
     */
    private Shape3D selectedNubShape = null;

    /**
     * Transform group for selected nub
     */
    private TransformGroup selectedNubGroup = null;

    /**
     * The project we're currently editing.
     */
    private Project currentProject;

    /**
     * The solution we're currently editing.
     */
    private Solution currentSolution;

    /**
     * Whether or not the shift key is currently down.
     */
    private boolean isShiftDownFromMouseUpdate = false;
    private boolean isShiftDown = false;

    /**
     * The Bar and Nub we are currently hovering right now in the current pick.
     */
    private Bar currentHoveringBar = null;
    private Nub currentHoveringNub = null;

    /**
     * Same as Hovering, but only used when currently dragging.
     */
    private Bar currentDraggingBar = null;
    private Nub currentDraggingNub = null;

    /**
     * The current Bar as we add it.
     */
    private Bar currentBar = null;

    /**
     * The current state of mouse button 1.
     */
    private ButtonState mouseButton1 = ButtonState.ButtonUp;

    /**
     * The origin of the next shift-based ortho pick, if it exists.
     */
    private Point3f orthoPickBase = null;

    /**
     * The current picking plane.
     */
    private Plane currentPickPlane = new Plane(0, 1, 0, 0);

    /**
     * Offset into the available dragging regions, changed with the mouse wheel while dragging.
     */
    private int draggingRegionOffset = 0;

    /**
     * The constraint we are modifying during dragging.
     */
    private Constraint constraintToModify = null;

    /**
     * List of all Bars and all Nubs that the current mouse click has hit, so we can do transformations.
     */
    private ArrayList<Bar> currentHoveringBarList = new ArrayList<Bar>();
    private ArrayList<Nub> currentHoveringNubList = new ArrayList<Nub>();
    private ArrayList<Bar> currentDraggingBarList = new ArrayList<Bar>();
    private ArrayList<Nub> currentDraggingNubList = new ArrayList<Nub>();

    /**
     * Distance bias that makes picks on a Nub win over picks on a Bar.
     */
    private static final float NUB_BIAS = 10.0f;

    /**
     * Whether or not we're currently editing.
     */
    private volatile boolean isEditing = false;

    /**
     * Called on editor open. Initializes listeners and data structures.
     * @param currentProject The project we're editing.
     */
    public ConstellationEditor(Project currentProject) {
        this.currentProject = currentProject;
        this.currentSolution = currentProject.getSolution();

        // Listening to the solution lets dataModelChanged stop the editor if the project's
        // solution is replaced.
        currentSolution.addDataModelListener(this);

        view3D = ControlView3D.getAnInstance();

        // Register listeners
        view3D.getCanvasListener().addMouseListener(this);
        view3D.getCanvasListener().addMouseMotionListener(this);
        view3D.getCanvasListener().addMouseWheelListener(this);

        // Make the Bars and Nubs of the current project be pickable.
        Utility3D.traverseSetUnPickable(view3D.getRoot());
        // Everything under the view root is made unpickable first, then only this project's
        // entities are made pickable again. Reversing the two calls would leave the project
        // unpickable.
        currentProject.setPickable();
    }

    /**
     * Called on editor close. Removes listeners and destroys data structures.
     */
    public void close() {
        // Post-finish any drags.
        setPendingState(ToolState.None);

        if (currentSolution != null) {
            currentSolution.removeDataModelListener(this);
        }

        // Remove listeners
        view3D.getCanvasListener().removeMouseListener(this);
        view3D.getCanvasListener().removeMouseMotionListener(this);
        view3D.getCanvasListener().removeMouseWheelListener(this);

        if (barShape != null) {
            barShape.removeFromParentGroup();
            barShape = null;
        }

        if (firstNubShape != null) {
            firstNubShape.removeFromParentGroup();
            firstNubShape = null;
        }

        if (secondNubShape != null) {
            secondNubShape.removeFromParentGroup();
            secondNubShape = null;
        }

        if (firstNubGroup != null) {
            firstNubGroup.removeFromParentGroup();
            firstNubGroup = null;
        }

        if (secondNubGroup != null) {
            secondNubGroup.removeFromParentGroup();
            secondNubGroup = null;
        }

        if (selectedBarShape != null) {
            selectedBarShape.removeFromParentGroup();
            selectedBarShape = null;
        }

        currentProject = null;
        currentSolution = null;

    }

    /**
     * Sets the state to the one specified, but delays setting it to the currentState
     * until the next update. This is done so that the state update will happen at the appropriate
     * time. Some state updates will also update the pendingState.
     * @param nextState The pendingState for the next update.
     */
    private void setPendingState(ToolState nextState) {
        pendingState = nextState;
        // A canceled button cannot complete a pick. HoveringFirstNub and HoveringSecondNub advance
        // only on a left release while mouseButton1 is ButtonDown, so a press held through a
        // cancel is ignored on release.
        if (pendingState.isCanceling()) {
            mouseButton1 = ButtonState.ButtonCanceled;
        }
    }

    /**
     * Updates the currentState based on the pendingState.
     * This also cleans up variables specific to a previous state, and starts new variables for the pendingState.
     * It doesn't actually update the pendingState.
     */
    private void updateState() {
        if (currentState != pendingState) {
            switch (pendingState) {
                // If we just entered the Start state, clear any reference of state info.
                case HoveringFirstNub:
                    firstNubPickLocation.set(0, 0, 0);
                    secondNubPickLocation.set(0, 0, 0);
                    // This goes back to the ground plane, the same plane the field starts with.
                    currentPickPlane.set(0, 1, 0, 0);
                    draggingRegionOffset = 0;
                    currentBar = null;
                    currentDraggingNub = null;
                    currentDraggingBar = null;
                    currentHoveringNub = null;
                    currentHoveringBar = null;
                    currentHoveringBarList.clear();
                    currentHoveringNubList.clear();
                    currentDraggingBarList.clear();
                    currentDraggingNubList.clear();
                    orthoPickBase = null;
                    adapter.setNeedToRender();
                    adapter.setNeedToUpdateSceneGraph();
                    constraintToModify = null;
                    break;
                // Reset the ortho base.
                case HoveringSecondNub:
                    orthoPickBase = null;
                    break;
                case DraggingNub:
                case DraggingBar:
                    orthoPickBase = null;
                    break;
                case CancelDragging:
                    // Cancel states never become currentState. The recursive call applies the
                    // HoveringFirstNub reset and stores it. The assignment after this switch then
                    // stores HoveringFirstNub again, because pendingState was changed here.
                    setPendingState(ToolState.HoveringFirstNub);
                    updateState();
                    break;
                case CancelAddingBar:
                    // If we started creating a bar, get rid of it.
                    if (currentBar != null) {
                        // Only the deletion is queued here. The bar stays in the project until the
                        // queued command runs, while the state reset below happens at once.
                        deleteBar(currentBar);
                    }
                    setPendingState(ToolState.HoveringFirstNub);
                    updateState();
                    break;
            }
            currentState = pendingState;
        }

        // If shift is down, we may have to do picking anyways, so let's initialize an Ortho.
        if (isShiftDown && orthoPickBase == null) {
            // The ortho base is the first nub's point while hovering and the drag start while
            // dragging. It is released as soon as shift is up.
            switch (currentState) {
                case HoveringFirstNub:
                case HoveringSecondNub:
                    orthoPickBase = new Point3f(firstNubPickLocation);
                    break;
                case DraggingNub:
                case DraggingBar:
                    orthoPickBase = new Point3f(draggingStartLocation);
                    break;
            }
        }
        // Remove the Ortho.
        else if (!isShiftDown && orthoPickBase != null) {
            orthoPickBase = null;
        }
    }

    /**
     * Deletes a bar.
     * @param bar The bar to be deleted.
     */
    private void deleteBar(final Bar bar) {
        Command command = new Command(currentProject.getSolution(), true) {

            protected boolean doAction() throws CommandException {
                IceEditableNodeAspect editableNode = (IceEditableNodeAspect) currentProject.findAspect(IceEditableNodeAspect.class);
                editableNode.removeChild(bar);
                IceModificationProvisoryAspect modAspect = (IceModificationProvisoryAspect) currentProject.findAspect(IceModificationProvisoryAspect.class);
                modAspect.setModified(true);
                getSolution().solve();
                getSolution().fireModelEvents();
                return false;
            }
        };

        // Removal, the modified flag and the solve all happen when the queued command runs, not
        // when deleteBar returns.
        ICEEventQueue.scheduleEvent(new IceQueueExecutable("Delete Bar") {
            public void executeTask() {
                command.scheduleExecute(CommandModule.getIceConsole());
            }
        });
    }

    public static ConstellationEditor getInstance() {
        return editor;
    }

    // MouseWheelListener
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (currentState.isDragging()) {
            // The region choice changes only during a drag. The event is consumed then and passes
            // to the view otherwise.
            draggingRegionOffset += e.getWheelRotation();
            e.consume();
        }
    }

    // MouseMotionListener
    public void mouseDragged(MouseEvent e) {
        // If we mouseover a Bar during dragging, change modes to dragging this bar.
        if (currentHoveringBar != null && !currentState.isDragging()) {
            // The first drag event with something hovered starts a drag, and bars are checked
            // before nubs. The hover lists are copied because every pick clears them.
            setPendingState(ToolState.DraggingBar);
            currentDraggingBar = currentHoveringBar;
            currentDraggingBarList.addAll(currentHoveringBarList);
        }
        // If we mouseover a Nub during dragging, change modes to dragging this nub.
        else if (currentHoveringNub != null && !currentState.isDragging()) {
            setPendingState(ToolState.DraggingNub);
            currentDraggingNub = currentHoveringNub;
            currentDraggingNubList.addAll(currentHoveringNubList);
        }

        updateMouse(e);
        e.consume();
    }

    protected void updateMouse(MouseEvent e) {
        mouseX = e.getX();
        mouseY = e.getY();
        mouseMoving = true;
        isShiftDownFromMouseUpdate = e.isShiftDown();
    }

    public void mouseMoved(MouseEvent e) {
        updateMouse(e);
    }

    // MouseListener methods
    public void mouseClicked(MouseEvent e) {
        updateMouse(e);
        e.consume();
    }

    public void mouseEntered(MouseEvent e) {
        updateMouse(e);
    }

    public void mouseExited(MouseEvent e) {
        updateMouse(e);
    }

    public void mousePressed(MouseEvent e) {
        updateMouse(e);

        if (e.getButton() == MouseEvent.BUTTON1) {
            mouseButton1 = ButtonState.ButtonDown;
        }

        // Consume all but right-button events so the default 3dview doesn't react to them.
        if (e.getButton() != MouseEvent.BUTTON3) {
            e.consume();
        }
    }

    public void mouseReleased(MouseEvent e) {
        updateMouse(e);

        // When we mouse-up, transition states.
        switch (currentState) {
            case HoveringFirstNub:
                // A left release advances only if its press was seen here as ButtonDown.
                if (e.getButton() == MouseEvent.BUTTON1 && mouseButton1 == ButtonState.ButtonDown) {
                    setPendingState(ToolState.PickingFirstNub);
                }
                break;
            case PickingFirstNub:
            case PickingSecondNub:
                if (e.getButton() == MouseEvent.BUTTON3) {
                    setPendingState(ToolState.CancelAddingBar);
                }
                break;
            case HoveringSecondNub:
                if (e.getButton() == MouseEvent.BUTTON1 && mouseButton1 == ButtonState.ButtonDown) {
                    setPendingState(ToolState.PickingSecondNub);
                }
                // Right clicking cancels the creation of a new bar (and any dragging).
                else if (e.getButton() == MouseEvent.BUTTON3) {
                    setPendingState(ToolState.CancelAddingBar);
                }
                break;
            case DraggingNub:
                // A drag ends on any left release, whatever mouseButton1 holds.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    setPendingState(ToolState.FinishDraggingNub);
                }
                if (e.getButton() == MouseEvent.BUTTON3) {
                    setPendingState(ToolState.CancelDragging);
                }
                break;
            case DraggingBar:
                if (e.getButton() == MouseEvent.BUTTON1) {
                    setPendingState(ToolState.FinishDraggingBar);
                }
                if (e.getButton() == MouseEvent.BUTTON3) {
                    setPendingState(ToolState.CancelDragging);
                }
                break;
        }

        if (e.getButton() == MouseEvent.BUTTON1) {
            // This resets after the switch so the checks above still see the press.
            mouseButton1 = ButtonState.ButtonUp;
        }

        // Consume all left mouse button events. And if we've just canceled, consume that event, too.
        if (e.getButton() == MouseEvent.BUTTON1
                || (e.getButton() == MouseEvent.BUTTON3 && pendingState.isCanceling())) {
            e.consume();
        }
    }

    /**
     * Handles the mouse pick. This is different than the AllPickListener, which is asynchronous.
     */
    public void handlePick() {
        PickRay pickRay = new PickRay();
        pickRay.recalculate(view3D.getCanvas(), mouseX, mouseY);

        // If we're hovering over the first nub (and therefore picking it), pick into the firstNubPickPoint.
        Point3f intersection;
        if (currentState == ToolState.HoveringFirstNub) {
            // intersection aliases the field, so the set below writes the pick straight into it.
            intersection = firstNubPickLocation;
        }
        // Otherwise, pick into the secondNubPickPoint.
        else {
            intersection = secondNubPickLocation;
        }

        // If there's an override pick (based on mouse over a Bar or Nub),
        // start with that instead of the actual picked point.
        if (pickLocationOverride != null) {
            // Unless the state is dragging, intersection is now a new point, and the set below
            // changes no field.
            intersection = new Point3f(pickLocationOverride);
        }

        // Override with dragging position
        if (currentState.isDragging()) {
            // While dragging, picks are written into draggingPickLocation, which getDraggingDelta
            // reads.
            intersection = draggingPickLocation;
        }

        List<DraggingRegion> draggingRegions = new ArrayList<DraggingRegion>(4);

        Point3d orthoBase = null;
        if (orthoPickBase != null) {
            orthoBase = MathLibraryConversions.toJavaPoint3d(orthoPickBase);
        }

        // Always have a freeform dragging region.
        DraggingRegion freeformDraggingRegion = new FreeformDraggingRegion(view3D.getView(), currentPickPlane, 
                isShiftDown, orthoBase);
        draggingRegions.add(freeformDraggingRegion);

        // We should only add bar alignment regions when actually moving nubs
        if (currentState.isDragging() && currentDraggingNub != null) {
            // A dragged nub's constraint aspect appends its alignment regions after the freeform
            // region, so they come first in the index order used below.
            IceConstraintAspect aspect =
                    (IceConstraintAspect) currentDraggingNub.findAspect(IceConstraintAspect.class);
            aspect.addDraggingRegions(currentDraggingNub, view3D.getView(), pickRay,
                        isShiftDown, draggingRegions, draggingStartLocation, this);
        }

        Point3f pickLocation = null;

        // Start from the last dragging region, shifted by the mouse-wheel offset and clamped to the list.
        int draggingRegionIndex = draggingRegions.size() - 1;

        // The freeform region is always index 0. Constraint regions are appended after it, so an
        // offset of 0 selects the last one added. Example: with three regions, offset -1 gives
        // index 1, -5 clamps to 0 and +4 clamps to 2. Only the index is clamped; the offset keeps
        // every wheel notch.
        draggingRegionIndex += draggingRegionOffset;
        if (draggingRegionIndex < 0) draggingRegionIndex = 0;
        if (draggingRegionIndex >= draggingRegions.size() - 1) draggingRegionIndex = draggingRegions.size() - 1;

        DraggingRegion draggingRegion = draggingRegions.get(draggingRegionIndex);
        pickLocation = draggingRegion.getPickLocation(pickRay, view3D.getCanvas(), mouseX, mouseY);

        if (currentState == ToolState.DraggingNub) {
            // Only a nub drag takes the region's constraint. updateNubConstraints later reuses it
            // instead of building a fixed point.
            constraintToModify = draggingRegion.getConstraintToModify();
        }

        // If there is a pick, 
        if (pickLocation != null) {
            // if we are hovering for adding a Bar, or dragging.
            if (currentState.isHovering() || currentState.isDragging()) {

                // update to location.
                intersection.set(pickLocation);
                adapter.setNeedToRender();
                // Make sure we update the scene graph so the appropriate polygons are shown.
                adapter.setNeedToUpdateSceneGraph();

                // With shift down, keep the picking plane at the height of this pick.
                if (isShiftDown) {
                    // With shift held, the picking plane follows the height of each pick, so the
                    // next pick stays at that height.
                    currentPickPlane.set(0, 1, 0, -pickLocation.y());
                }
            }
        }

        if (currentState.isHovering() || currentState.isDragging()) {
            currentHoveringBar = null;
            currentHoveringNub = null;
            currentHoveringBarList.clear();
            currentHoveringNubList.clear();
            // Hover fields are cleared before the pick so that a miss leaves nothing hovered. Hits
            // arrive through onObjectsPicked with this editor as listener.
            currentProject.pick(view3D.getCanvas(), mouseX, mouseY, this);
        }

        // If we're hovering over the first nub, and it'll be added,
        // copy to second pick point so the second one moves with it.
        if (currentState == ToolState.HoveringFirstNub) {
            // While the first nub is unplaced, the second point follows it. The preview bar has
            // zero length, and the second nub starts where the first lands.
            secondNubPickLocation.set(firstNubPickLocation);
        }

    }

    /**
     * Called once per "tick". Updates states and runs state-based logic.
     */
    public void update() {

        // Shift is read once per tick, so updateState and the handlers see one value for the whole
        // tick.
        isShiftDown = isShiftDownFromMouseUpdate;

        updateState();
        // The state has now been updated, run appropriate logic.
        switch (currentState) {
            case HoveringFirstNub:
            case HoveringSecondNub:
            case DraggingNub:
            case DraggingBar:
                handleHovering();
                break;
            case PickingFirstNub:
                handlePickingFirstNub();
                break;
            case PickingSecondNub:
                handlePickingSecondNub();
                break;
            case FinishDraggingNub:
                handleFinishDraggingNub();
                break;
            case FinishDraggingBar:
                handleFinishDraggingBar();
                break;
        }

        // If shift is down but we somehow aren't picking to match it, if we've selected a target, ortho constrain it!
        if (isShiftDown && pickLocationOverride != null && orthoPickBase != null) {

            // With shift held, the hovered target is replaced by its ortho projection from
            // orthoPickBase.
            PickRay pickRay = new PickRay();
            pickRay.recalculate(view3D.getCanvas(), mouseX, mouseY);

            OrthoDraggingRegion ortho = new OrthoDraggingRegion(view3D.getView(),
                    MathLibraryConversions.toJavaPoint3d(orthoPickBase));
            pickLocationOverride = ortho.getPickLocation(pickRay, view3D.getCanvas(), mouseX, mouseY);

            // If we've moved off of the nub, enough, switch it!
            if (originalLocationOverride.distance(pickLocationOverride) > 10.0f) {
                secondNubPickLocation = pickLocationOverride;
                currentHoveringBar = null;
                currentHoveringNub = null;
                currentHoveringBarList.clear();
                currentHoveringNubList.clear();
            }

            adapter.setNeedToRender();
            adapter.setNeedToUpdateSceneGraph();
        }

    }

    /**
     * Handles when the user first picks the first nub of our new bar.
     */
    private void handlePickingFirstNub() {

        // Toggle selection under the select tool; otherwise create a bar.
        if (isSelectionToolSelected()) {
            // Select on nothing deselects all.
            if (currentHoveringNub == null && currentHoveringBar == null) {
                deselectAll();
            }
            else {
                // Toggle selection.
                // A copy, as the next tick clears the hover lists before the queued toggle runs.
                final List<? extends IceEntity> list = new ArrayList<IceEntity>(
                    currentHoveringNub != null ? currentHoveringNubList : currentHoveringBarList);

                Command command = new Command(currentProject.getSolution(), true) {

                    protected boolean doAction() throws CommandException {
                        for (int i = 0; i < list.size(); i++) {
                            IceSelectionProvisoryAspect selAspect =
                                (IceSelectionProvisoryAspect) list.get(i).findAspect(IceSelectionProvisoryAspect.class);
                            boolean selected = selAspect.isSelected();
                            selAspect.setSelected(!selected);
                        }

                        return true;
                    }
                };
                ICEEventQueue.scheduleEvent(new IceQueueExecutable("") {
                    public void executeTask() {
                        command.scheduleExecute(CommandModule.getIceConsole());
                    }
                });
            }

            // The select tool goes straight back to HoveringFirstNub, while the toggle itself runs
            // later from the queue.
            setPendingState(ToolState.HoveringFirstNub);
        }
        // Create bar.
        else {
            // If we have an override pick point (hitting a Bar or Nub), update the first nub.
            if (pickLocationOverride != null) {
                firstNubPickLocation.set(pickLocationOverride);
            }

            // Later picks for the second nub land on a horizontal plane at the first nub's height.
            currentPickPlane.set(0, 1, 0, -firstNubPickLocation.y());

            // This is captured now because the queued command runs later, and setPendingState and
            // later ticks may have changed currentState by then.
            final boolean pickingFirstNub = (currentState == ToolState.PickingFirstNub);

            // None stops update from running this handler again while the command waits in the
            // queue. The command moves on to HoveringSecondNub once the bar exists.
            setPendingState(ToolState.None);

            Command command = new Command(currentProject.getSolution(), true) {

                protected boolean doAction() throws CommandException {
                    currentBar = Bar.createBarWithNubs();
                    NodeAspectUtilities.addEntityToParent(currentBar, currentProject);

                    updateBar(pickingFirstNub);

                    getSolution().solve();
                    getSolution().fireModelEvents();
                    setPendingState(ToolState.HoveringSecondNub);
                    return false;
                }
            };

            ICEEventQueue.scheduleEvent(new IceQueueExecutable("Add Bar") {
                public void executeTask() {
                    command.scheduleExecute(CommandModule.getIceConsole());
                }
            });
        }


    }

    /**
     * Deselects all Bars of the project and their Nubs.
     */
    final void deselectAll() {
        Command command = new Command(currentProject.getSolution(), true) {

            protected boolean doAction() throws CommandException {
                Iterator<Bar> bars = NodeAspectUtilities.getFilteredChildren(
                        currentProject, new EntityClassFilter(Bar.class)).iterator();

                // Each bar is deselected together with both of its nubs.
                while (bars.hasNext()) {
                    Bar bar = bars.next();
                    IceSelectionProvisoryAspect barSelect = (IceSelectionProvisoryAspect) bar.getAspect(IceSelectionProvisoryAspect.class);
                    barSelect.setSelected(false);

                    IceSelectionProvisoryAspect startNubSelect =
                        (IceSelectionProvisoryAspect) bar.getStartNub().getAspect(IceSelectionProvisoryAspect.class);
                    startNubSelect.setSelected(false);

                    IceSelectionProvisoryAspect endNubSelect =
                        (IceSelectionProvisoryAspect) bar.getEndNub().getAspect(IceSelectionProvisoryAspect.class);
                    endNubSelect.setSelected(false);
                }

                return true;
            }
        };
        ICEEventQueue.scheduleEvent(new IceQueueExecutable("") {
            public void executeTask() {
                command.scheduleExecute(CommandModule.getIceConsole());
            }
        });
    }

    /**
     * Updates the current bar based on the state of the picks.
     */
    private void updateBar(boolean pickingFirstNub) {
        Point3d nubStart;
        Point3d nubEnd;

        Point3f p = firstNubPickLocation;

        // The start nub takes the hover override only while the first nub is being placed. The end
        // nub takes it whenever an override exists.
        if (pickingFirstNub && pickLocationOverride != null) {
            p = pickLocationOverride;
        }

        nubStart = MathLibraryConversions.toJavaPoint3d(p);

        p = secondNubPickLocation;
        if (pickLocationOverride != null) {
            p = pickLocationOverride;
        }

        nubEnd = MathLibraryConversions.toJavaPoint3d(p);

        // Transform nubStart and nubEnd from Xith space to project space, coping with project-view transformation.
        Matrix4d xithToPlan = getXithToProjectSpace();

        xithToPlan.transform(nubStart);
        xithToPlan.transform(nubEnd);

        // Update the Modification aspect.
        ((IceModificationProvisoryAspect) currentProject.findAspect(IceModificationProvisoryAspect.class)).setModified(true);
        ((IceModificationProvisoryAspect) currentProject.findAspect(IceModificationProvisoryAspect.class)).setChildrenModified(true);

        // If there's not already a constraint ref'd, (some cases of hovering over other Nub/Bar), add one.
        // Modify nub based on that constraint accordingly.
        if (pickingFirstNub) {
            updateNubConstraints(currentBar.getStartNub());
        }
        else {
            updateNubConstraints(currentBar.getEndNub());
        }
        modifyConstraintsOnNubGivenPoint(currentBar.getStartNub(), nubStart);
        modifyConstraintsOnNubGivenPoint(currentBar.getEndNub(), nubEnd);
    }

    /**
     * Calls modifyConstraintsGivenPoint on the last constraint in the set of constraints on that nub.
     * @param nub The nub to be modifying.
     * @param point The point to modify its last constraint on.
     */
    private void modifyConstraintsOnNubGivenPoint(Nub nub, Point3d point) {
        // Only the last constraint in iteration order is changed. With no constraints, last stays
        // null and null is passed to the nub.
        IceConstraintAspect aspect = (IceConstraintAspect)nub.findAspect(IceConstraintAspect.class);
        Constraint last = null;

        for(Constraint constraint : aspect.getConstraints())
        {
            last = constraint;
        }

        nub.modifyConstraintsGivenPoint(last, point);
    }

    public Matrix4d getXithToProjectSpace() {
        // This is inverse(world) times inverseView. A Xith point first leaves view space and then
        // the project's world placement. It is the inverse of getProjectToXithSpace, which applies
        // world and then view.
        Matrix4d xithToPlan = new Matrix4d(currentProject.getEntWorldSpaceMatrix());
        xithToPlan.invert();
        xithToPlan.mul(Xith3DViewTransform.getInverseViewMatrix4d());
        return xithToPlan;
    }

    public Matrix4d getProjectToXithSpace() {
        // The project's world matrix applies first and the view matrix second, because mul puts
        // the world matrix on the right.
        Matrix4d m = Xith3DViewTransform.getViewMatrix4d();
        m.mul(new Matrix4d(currentProject.getEntWorldSpaceMatrix()));
        return m;
    }

    /**
     * Handles when the user first picks the second nub of our new bar.
     */
    private void handlePickingSecondNub() {
        // If we have an override pick point (hitting a Bar or Nub), update the second nub.
        if (pickLocationOverride != null) {
            secondNubPickLocation.set(pickLocationOverride);
        }

        // Remember whether we were picking the first nub before the state changes.
        final boolean pickingFirstNub = (currentState == ToolState.PickingFirstNub);

        // None keeps update idle until the queued command runs and returns the tool to
        // HoveringFirstNub.
        setPendingState(ToolState.None);

        Command command = new Command(currentProject.getSolution(), true) {

            protected boolean doAction() throws CommandException {
                updateBar(pickingFirstNub);
                getSolution().solve();
                getSolution().fireModelEvents();
                setPendingState(ToolState.HoveringFirstNub);
                return false;
            }
        };

        ICEEventQueue.scheduleEvent(new IceQueueExecutable("Update Bar") {
            public void executeTask() {
                command.scheduleExecute(CommandModule.getIceConsole());
            }
        });


    }

    /**
     * Handles updating the position of the new nub based in the cursor's position.
     */
    private void handleHovering() {
        // Only handle picking if the mouse has been moved since the last update.
        // If we havent moved, don't bother!
        if (mouseMoving) {
            // Picking runs only if the mouse moved since the previous tick. Every mouse event sets
            // mouseMoving.
            handlePick();
            mouseMoving = false;
        }

    }

    /**
     * Updates the render graph based on the tool's current state.
     */
    public void updateSceneGraph(GroupNode root) {
        if (currentState == ToolState.HoveringFirstNub || currentState == ToolState.HoveringSecondNub) {
            // If necessary, set up the nub shapes.
            ensureShapes(root);

            // Set default position of nub points.
            Point3f p1 = new Point3f(firstNubPickLocation);
            Point3f p2 = new Point3f(secondNubPickLocation);

            // Override if necessary.
            if (currentState == ToolState.HoveringFirstNub && pickLocationOverride != null) {
                p1.set(pickLocationOverride);
            }

            if (currentState.isHovering() && pickLocationOverride != null) {
                p2.set(pickLocationOverride);
            }

            // If we're hovering over the first (or pre-cursor) and hovering over an existing nub, set it to green.
            // Otherwise, set it to red.
            if (currentState == ToolState.HoveringFirstNub && currentHoveringNub != null) {
                // Green means the first nub would attach to an existing nub; otherwise it is drawn
                // red.
                firstNubShape.getAppearance().setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(
                        Colorf.GREEN));
            }
            else {
                firstNubShape.getAppearance().setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(
                        Colorf.RED));
            }

            if (currentState == ToolState.HoveringSecondNub && currentHoveringNub != null) {
                secondNubShape.getAppearance().setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(
                        Colorf.GREEN));
            }
            else {
                secondNubShape.getAppearance().setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(
                        Colorf.RED));
            }

            // Set the position of the cursor shapes.
            firstNubGroup.setTransform(new Transform3D(p1));
            secondNubGroup.setTransform(new Transform3D(p2));

            LineArray lineArray = (LineArray) barShape.getGeometry();
            lineArray.setCoordinate(0, p1);
            lineArray.setCoordinate(1, p2);
            barShape.updateBounds(false);

            drawSelectedBar(currentHoveringBar);

            // Finally, make the appropriate shapes visible again.
            barShape.setVisible(true);
            firstNubShape.setVisible(true);
            // The second nub shows only once the first one has been placed.
            secondNubShape.setVisible(currentState == ToolState.HoveringSecondNub);
        }
        else if (currentState == ToolState.DraggingNub && currentDraggingNub != null) {
            // If necessary, set up the nub shapes.
            ensureShapes(root);

            Bar bar = (Bar) NodeAspectUtilities.getParent(currentDraggingNub);
            Nub otherNub = (bar.getStartNub() == currentDraggingNub) ? bar.getEndNub() : bar.getStartNub();

            Point3f p = new Point3f(draggingPickLocation);

            if (pickLocationOverride != null) {
                p.set(pickLocationOverride);
            }

            firstNubGroup.setTransform(new Transform3D(p));

            // The dragged nub is green, the other one red.
            firstNubShape.getAppearance().getColoringAttributes().setColor(Colorf.GREEN);

            // The other end comes from the model in project space and is moved into Xith space to
            // match the dragged point.
            Point3d p2 = new Point3d(otherNub.getPoint());
            Matrix4d projectToXith = getProjectToXithSpace();
            projectToXith.transform(p2);

            secondNubGroup.setTransform(new Transform3D((float)p2.x, (float)p2.y, (float)p2.z));
            secondNubShape.getAppearance().getColoringAttributes().setColor(Colorf.RED);

            // Set the position of the cursor shapes.
            LineArray lineArray = (LineArray) barShape.getGeometry();
            lineArray.setCoordinate(0, draggingPickLocation);
            lineArray.setCoordinate(1, (float)p2.x, (float)p2.y, (float)p2.z);
            barShape.updateBounds(false);

            // Finally, make the appropriate shapes visible again.
            barShape.setVisible(true);

            firstNubShape.setVisible(true);
            secondNubShape.setVisible(true);
        }
        else if (currentState == ToolState.DraggingBar && currentDraggingBar != null) {
            ensureShapes(root);

            // Offset both bar ends by the current dragging delta.
            Vector3f delta = getDraggingDelta();

            // Transform the bar ends into Xith space.
            Matrix4d mat = getProjectToXithSpace();

            Point3d p1 = new Point3d(currentDraggingBar.getStartPoint());
            Point3d p2 = new Point3d(currentDraggingBar.getEndPoint());

            mat.transform(p1);
            mat.transform(p2);

            // The delta is a Xith-space vector, so it is added after the ends are transformed
            // rather than before.
            Vector3d deltad = new Vector3d(delta.x(), delta.y(), delta.z());

            p1.add(deltad);
            p2.add(deltad);

            firstNubGroup.setTransform(new Transform3D((float)p1.x, (float)p1.y, (float)p1.z));
            secondNubGroup.setTransform(new Transform3D((float)p2.x, (float)p2.y, (float)p2.z));

            // Both ends of a dragged bar are red.
            firstNubShape.getAppearance().getColoringAttributes().setColor(Colorf.RED);
            secondNubShape.getAppearance().getColoringAttributes().setColor(Colorf.RED);

            // Set the position of the cursor shapes.
            LineArray lineArray = (LineArray) barShape.getGeometry();
            lineArray.setCoordinate(0, (float)p1.x, (float)p1.y, (float)p1.z);
            lineArray.setCoordinate(1, (float)p2.x, (float)p2.y, (float)p2.z);
            barShape.updateBounds(false);

            drawSelectedBar(currentDraggingBar);

            // Finally, make the appropriate shapes visible again.
            barShape.setVisible(true);
            firstNubShape.setVisible(true);
            secondNubShape.setVisible(true);
        }
        else if (currentState == ToolState.None) {
            // Only None hides the preview. Picking, finishing and cancel states leave it as last
            // drawn.
            if (barShape != null) barShape.setVisible(false);
            if (firstNubShape != null) firstNubShape.setVisible(false);
            if (secondNubShape != null) secondNubShape.setVisible(false);
        }

    }

    /**
     * Draws the highlight line over the given bar, or hides it if there is no bar.
     * @param selectedBar the bar to draw a selected shape.
     */
    protected void drawSelectedBar(Bar selectedBar) {
        if (selectedBar != null) {
            selectedBarShape.setVisible(true);

            Point3d p1d = new Point3d(selectedBar.getStartPoint());
            Point3d p2d = new Point3d(selectedBar.getEndPoint());

            Matrix4d mat = getProjectToXithSpace();
            mat.transform(p1d);
            mat.transform(p2d);

            LineArray lineArray = (LineArray) selectedBarShape.getGeometry();
            lineArray.setCoordinate(0, (float)p1d.x, (float)p1d.y, (float)p1d.z);
            lineArray.setCoordinate(1, (float)p2d.x, (float)p2d.y, (float)p2d.z);
            selectedBarShape.updateBounds(false);
        }
        else {
            selectedBarShape.setVisible(false);
        }
    }

    /**
     * Ensures that the scene graph has its variables prepared..
     * @param root The root the newly created shapes are added to.
     */
    protected void ensureShapes(GroupNode root) {
        // It starts off with a first nub shape.
        if (firstNubShape == null) {
            // Shapes are created before the transform groups because each group takes its shape as
            // a child. Everything is created once and reused on later calls.
            firstNubShape = createNubPickingShape();
        }

        // And a second nub shape.
        if (secondNubShape == null) {
            secondNubShape = createNubPickingShape();
        }

        // Now the transform groups
        if (firstNubGroup == null) {
            firstNubGroup = createNubTransformGroup(root, firstNubShape);
        }

        if (secondNubGroup == null) {
            secondNubGroup = createNubTransformGroup(root, secondNubShape);
        }

        // Now the bar
        if (barShape == null) {
            // The preview bar is 3 thick and the selection highlight 5, so the highlight shows
            // around a bar.
            barShape = createBarShape(root, 3);
        }

        // And the selected bar
        if (selectedBarShape == null) {
            selectedBarShape = createBarShape(root, 5);
        }
    }

    /**
     * Creates a 3d barshape
     * @param root The root to parent to.
     * @param thickness The thickness of the bar.
     * @return The shape.
     */
    protected Shape3D createBarShape(GroupNode root, int thickness) {
        LineArray lineArray = new LineArray(2);
        Shape3D barShape = new Shape3D(lineArray);

        Appearance app = barShape.getAppearance(true);
        LineAttributes lineAttrs = new LineAttributes(thickness, LinePattern.SOLID, true);
        app.setLineAttributes(lineAttrs);
        app.setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(Colorf.GREEN));
        root.addChild(barShape);

        return barShape;
    }

    /**
     * Creates a transform group for a child nub shape.
     * @param root The root to parent to.
     * @param childShape The child shape for the nub.
     * @return The transform.
     */
    protected TransformGroup createNubTransformGroup(GroupNode root, Shape3D childShape) {
        TransformGroup tg = new TransformGroup();
        tg.addChild(childShape);
        root.addChild(tg);
        return tg;
    }

    /**
     * Creates a 3d sphere shape.
     * @return The shape.
     */
    protected Shape3D createNubPickingShape() {
        Shape3D nubShape =
            Utility3D.createSphereOrHemiGeometry(SphereGeneration.SphereType.SPHERE, 3.0d, new javax.vecmath.Point3f(0, 0, 0), false);
        nubShape.setName("Nub PickShape");
        Appearance app = new Appearance();
        app.setTextureUnit(0, Ice3dAppearance.getNewOrExistingTextureUnit());
        app.setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(Colorf.RED));
        PolygonAttributes pa = Ice3dAppearance.getNewOrExistingPolygonAttributes(PolygonAttributes.POLYGON_LINE,
                PolygonAttributes.CULL_NONE, 0.0f);
        app.setPolygonAttributes(pa);
        nubShape.setAppearance(app);
        return nubShape;
    }

    public void onObjectsPicked(List<PickResult> pickResults, Object userObject, long pickTime) {
        PickResult result = getBestPickResult(pickResults);
        List<PickResult> results = getEquivalentResults(result, pickResults);

        Paintable entity = Utility3D.getEntityFromNode(result.getNode());
        // Only picks whose best hit belongs to the current project change the hover.
        if (entity == currentProject) {
            int originalPick = -1;
            int notDependentIndex = -1;
            int relevantIndex = 0;

            for (int i = 0; i < results.size(); i++) {
                PickResult r = results.get(i);
                // relevantIndex counts only this project's results, so originalPick is the key
                // result's position among them. Only bars and nubs still in a solution are
                // collected.
                if (r == result) originalPick = relevantIndex;
                Shape3D shape = (Shape3D) r.getNode();
                Object obj = shape.getUserData();

                entity = Utility3D.getEntityFromNode(shape);
                if (entity == currentProject) {
                    if (obj instanceof Bar) {
                        Bar bar = (Bar) obj;
                        // Make sure we're actually still live in the solution.
                        if (NodeAspectUtilities.getSolution(bar) != null) {
                            currentHoveringBarList.add(bar);
                        }
                    }
                    else if (obj instanceof Nub) {
                        Nub nub = (Nub) obj;
                        // Make sure we're actually still live in the solution.
                        if (NodeAspectUtilities.getSolution(nub) != null) {
                            currentHoveringNubList.add(nub);
                        }
                    }

                    relevantIndex++;
                }
            }

            // Grab the past result and try to set the hovering pick.
            Shape3D shape = (Shape3D) result.getNode();
            Object obj = shape.getUserData();

            boolean picked = false;
            if (obj instanceof Bar) {
                // Loop through and find the bar that is not dependent on any other bars.
                for (int i = 0; i < currentHoveringBarList.size(); i++) {
                    boolean foundDependency = false;
                    for (int j = 0; j < currentHoveringBarList.size(); j++) {
                        if (i != j && currentHoveringBarList.get(i).isDependentOn(currentHoveringBarList.get(j))) {
                            foundDependency = true;
                            break;
                        }
                    }

                    if (!foundDependency) {
                        notDependentIndex = i;
                        break;
                    }
                }

                if (notDependentIndex != -1) {
                    currentHoveringBar = currentHoveringBarList.get(notDependentIndex);
                }
                else if (originalPick != -1 && originalPick < currentHoveringBarList.size()) {
                    currentHoveringBar = currentHoveringBarList.get(originalPick);
                }
                else {
                    // Make sure we're actually still live in the solution.
                    if (obj != null && obj instanceof Bar && NodeAspectUtilities.getSolution((Bar) obj) != null) {
                        currentHoveringBar = (Bar) obj;
                    }
                }

                if (currentHoveringBar != null) {
                     // First transform the bar points into Xith space.
                     Matrix4d mat = getProjectToXithSpace();

                     Point3d p1 = new Point3d(currentHoveringBar.getStartPoint());
                     Point3d p2 = new Point3d(currentHoveringBar.getEndPoint());

                     mat.transform(p1);
                     mat.transform(p2);

                     Point3f pick = new Point3f(result.getPos());

                     // Get a unit vector for the bar vector (p1p2)
                     Vector3f p1p2 = new Vector3f((float)(p2.x - p1.x), (float)(p2.y - p1.y), (float)(p2.z - p1.z));
                     p1p2.normalize();

                     // Get p1 -> Pick
                     Vector3f p1pick =
                         new Vector3f((float)(pick.x() - p1.x), (float)(pick.y() - p1.y), (float)(pick.z() - p1.z));

                     // Get length of dot product
                     float length = p1p2.dot(p1pick);

                     // Now, it's going to be p1 + p1p2 * length;
                     pickLocationOverride = new Point3f(p1p2);
                     // scaleAdd leaves length * p1p2 + p1 in the override, which is the projected
                     // point in Xith space.
                     pickLocationOverride.scaleAdd(length, new Point3f((float)p1.x, (float)p1.y, (float)p1.z));

                     originalLocationOverride.set(pickLocationOverride);
                     picked = true;
                 }
            }
            else if (obj instanceof Nub) {
                // Loop through and find the nub that is not dependent on any other nubs.
                for (int i = 0; i < currentHoveringNubList.size(); i++) {
                    boolean foundDependency = false;
                    for (int j = 0; j < currentHoveringNubList.size(); j++) {
                        // Nubs are ranked through their bars' dependencies.
                        if (i != j && currentHoveringNubList.get(i).getBar().isDependentOn(currentHoveringNubList.get(j).getBar())) {
                            foundDependency = true;
                            break;
                        }
                    }

                    if (!foundDependency) {
                        notDependentIndex = i;
                        break;
                    }
                }

                if (notDependentIndex != -1) {
                    currentHoveringNub = currentHoveringNubList.get(notDependentIndex);
                }
                else if (originalPick != -1 && originalPick < currentHoveringNubList.size()) {
                    currentHoveringNub = currentHoveringNubList.get(originalPick);
                }
                else {
                    currentHoveringNub = (Nub) obj;
                }

                // Convert nub from project space to xith space, and set it.
                Point3d p = new Point3d(currentHoveringNub.getPoint());
                Matrix4d mat = getProjectToXithSpace();
                mat.transform(p);

                // A hovered nub snaps the override to the nub's exact point in Xith space.
                pickLocationOverride = new Point3f((float)p.x, (float)p.y, (float)p.z);
                originalLocationOverride.set(pickLocationOverride);
                picked = true;
            }

            if (picked) {
                // The drag start is reset only outside a drag. Hover picks continue during a drag,
                // and getDraggingDelta keeps measuring from the point hovered when the drag began.
                if (currentState != ToolState.DraggingBar && currentState != ToolState.DraggingNub) {
                    draggingStartLocation = new Point3f(pickLocationOverride);
                    draggingPickLocation = new Point3f(draggingStartLocation);
                }
                adapter.setNeedToRender();
                adapter.setNeedToUpdateSceneGraph();
            }
        }
    }

    /**
     * Gets the list of all equivalent potential results (which in our case are either all nubs or all bars).
     * @param keyResult The key result.
     * @param pickResults The possible results.
     * @return The list of equivalent results.
     */
    private static List<PickResult> getEquivalentResults(PickResult keyResult, List<PickResult> pickResults) {
        ArrayList<PickResult> list = new ArrayList<PickResult>();
        boolean lookForNubs = false;

        float keyDistance = getDistanceFromPickResult(keyResult);

        if (keyResult.getNode().getUserData() instanceof Nub) {
            lookForNubs = true;
        }

        for (int i = 0; i < pickResults.size(); i++) {
            PickResult result = pickResults.get(i);

            float distance = getDistanceFromPickResult(result);
            // We'll keep all things close in distance to this value, if
            // it matches the same type.
            if (!lookForNubs && !(result.getNode().getUserData() instanceof Bar)) {
                distance = Float.MAX_VALUE;
            }

            // Results within 0.001 of the key's weighted distance count as the same hit. Example:
            // for a key at 15.0, a result at 15.0004 is kept and one at 15.002 is not. The key
            // itself always matches.
            if (Math.abs(distance - keyDistance) < 0.001f) {
                list.add(result);
            }
        }

        return list;
    }

    /**
     * Given a PickResult, returns the distance it should be weighted at.
     * @param result The pick result to look at.
     * @return The distance from the view in question
     */
    private static float getDistanceFromPickResult(PickResult result) {
        float distance = result.getMinimumDistance();
        // Weight by the kind of thing we hit.
        if (result.getNode().getUserData() == null) {
            distance = Float.MAX_VALUE;
        }
        // Weight nubs closer than bars
        else if (result.getNode().getUserData() instanceof Nub) {
            // NUB_BIAS lets a nub win over a bar hit up to 10 units nearer. Example: a nub hit at
            // 25 weighs 15 and beats a bar hit at 18. A result without user data weighs
            // Float.MAX_VALUE and loses to any entity hit.
            distance -= NUB_BIAS;
        }
        return distance;
    }

    /**
     * Gets the best pick result in this list, by using weighted values based on the type of entity
     * it is pointing to.
     * @param pickResults The list of pick results to search.
     * @return The best pick
     */
    private static PickResult getBestPickResult(List<PickResult> pickResults) {
        // The list must hold at least one result, since get(0) throws on an empty list. On equal
        // weighted distances the earliest result is kept, because only a strictly smaller one
        // replaces it.
        PickResult bestResult = pickResults.get(0);
        float minDistance = getDistanceFromPickResult(bestResult);

        for (int i = 1; i < pickResults.size(); i++) {
            PickResult result = pickResults.get(i);

            float distance = getDistanceFromPickResult(result);

            // Keep the result with the smallest weighted distance.
            if (distance < minDistance) {
                bestResult = result;
                minDistance = distance;
            }
        }

        return bestResult;
    }

    public void onPickingMissed(Object userObject, long pickTime) {
        // A miss clears the override, so the next click uses the real picked point.
        pickLocationOverride = null;
    }

    /**
     * This is used for the exit state of moving a Nub.
     */
    private void handleFinishDraggingNub() {
        // Immediately set pending state to finish state for launching of command.
        setPendingState(ToolState.None);

        Command command = new Command(currentProject.getSolution(), true) {

            protected boolean doAction() throws CommandException {
                Vector3f d = getDraggingDelta();

                // Create a list of Things we select for the solve. We want to deselect all those when we're
                // done.
                ArrayList<Nub> deselectList = new ArrayList<Nub>();
                // executeDragMoveOfNub moves only selected nubs. Each dragged nub that is not yet
                // selected is therefore selected for the move and recorded, then deselected
                // afterwards. Nubs the user had already selected stay selected.
                for (int i = 0; i < currentDraggingNubList.size(); i++) {
                    Nub nub = currentDraggingNubList.get(i);

                    IceSelectionProvisoryAspect nubSelect = (IceSelectionProvisoryAspect) nub.getAspect(IceSelectionProvisoryAspect.class);

                    // If we are not selected, add to list.
                    if (!nubSelect.isSelected()) {
                        deselectList.add(nub);
                        nubSelect.setSelected(true);
                    }
                }

                // Now, if we are in confirm mode, do a confirm mode move.  Otherwise, do a simple one.
                if (IceBoxApp.confirmMode) {
                    // Confirm mode hands the dialog the delta as (x, -z, y).
                    // MoveNubIn3DContext.executeOk passes the result back with flipCoords set,
                    // which undoes that swap. Example: a drag of (1, 2, 3) is shown as (1, -3, 2)
                    // and comes back as (1, 2, 3).
                    IceCoreMoveSystem.confirmFinalMovementWithDialog(new MoveNubIn3DContext(
                                ConstellationEditor.this), new MovementAidResult(
                                        new javax.vecmath.Vector3f(d.x(), -d.z(), d.y()), null, null));
                }
                else {
                    Vector3d delta = new Vector3d(d.x(), d.y(), d.z());
                    executeDragMoveOfNub(delta, false);
                }

                // Mark the project as modified.
                ((IceModificationProvisoryAspect) currentProject.getAspect(IceModificationProvisoryAspect.class)).setModified(true);
                ((IceModificationProvisoryAspect) currentProject.getAspect(IceModificationProvisoryAspect.class)).setChildrenModified(true);
                // Deselect all.
                for (int i = 0; i < deselectList.size(); i++) {
                    IceSelectionProvisoryAspect nubSelect =
                        (IceSelectionProvisoryAspect) deselectList.get(i).getAspect(IceSelectionProvisoryAspect.class);
                    nubSelect.setSelected(false);
                }

                // Solving and events come after the move and the deselect. The tool then returns
                // to HoveringFirstNub.
                getSolution().solve();
                getSolution().fireModelEvents();
                setPendingState(ToolState.HoveringFirstNub);
                return false;
            }
        };

        ICEEventQueue.scheduleEvent(new IceQueueExecutable("Dragging Bar") {
            public void executeTask() {
                command.scheduleExecute(CommandModule.getIceConsole());
            }
        });
    }

    /**
     * Given the nub we're actually moving, update the nub constraint (replace existing)
     * with one that makes sense based on where we've disconnected from the first one.
     * @param nub
     */
    private void updateNubConstraints(Nub nub) {
        // With no chosen constraint, all of the nub's constraints are dropped and replaced by one
        // FixedPointConstraint. Its origin position is only a placeholder until
        // modifyConstraintsGivenPoint sets the real point.
        if (constraintToModify == null) {
            IceConstraintAspect constraintAspect = (IceConstraintAspect) nub.findAspect(IceConstraintAspect.class);
            constraintAspect.clearConstraints();
            constraintToModify = new FixedPointConstraint(new Point3d(0, 0, 0));
            constraintAspect.addConstraint(constraintToModify);
        }

        if (pickLocationOverride != null) {
            // Hovering a nub attaches to that nub's bar. This also overwrites currentHoveringBar
            // for the rest of the tool.
            if (currentHoveringNub != null) {
                currentHoveringBar = currentHoveringNub.getBar();
            }

            // A BarVectorConstraint taken from a dragging region is left alone. Otherwise the nub
            // attaches to the hovered bar at the hover point, converted from Xith to project
            // space.
            if (currentHoveringBar != null && !(constraintToModify instanceof BarVectorConstraint) && constraintToModify != null) {
                IceConstraintAspect constraintAspect = (IceConstraintAspect) nub.findAspect(IceConstraintAspect.class);
                BarAttachmentConstraint barConstraint = constraintAspect.findConstraint(BarAttachmentConstraint.class);

                // An existing BarAttachmentConstraint is reused. Otherwise every constraint is
                // cleared and a new attachment is added, with its references resolved against the
                // current project.
                if (barConstraint == null) {
                    constraintAspect.clearConstraints();
                    barConstraint = new BarAttachmentConstraint(currentHoveringBar, 0, 0, 0, 0);
                    barConstraint.resolveIds(currentProject);
                    constraintAspect.addConstraint(barConstraint);
                }

                Matrix4d xithToProj = getXithToProjectSpace();
                Point3d pointOnBar = MathLibraryConversions.toJavaPoint3d(pickLocationOverride);
                xithToProj.transform(pointOnBar);

                barConstraint.modifyConstraintGivenPoint(pointOnBar, null);
            }
        }
    }

    /**
     * This is used for the exit state of moving a Bar.
     */
    private void handleFinishDraggingBar() {
        // Immediately set pending state to finish state for launching of command.
        setPendingState(ToolState.None);

        Command command = new Command(currentProject.getSolution(), true) {

            protected boolean doAction() throws CommandException {
                Vector3f d = getDraggingDelta();

                // Create a list of Things we select for the solve. We want to deselect all those when we're
                // done.
                ArrayList<Bar> deselectList = new ArrayList<Bar>();
                // executeDragMoveOfBar moves only selected bars. Each dragged bar that is not yet
                // selected is selected for the move, recorded and deselected afterwards. The
                // user's own selection is left as it was.
                for (int i = 0; i < currentDraggingBarList.size(); i++) {
                    Bar bar = currentDraggingBarList.get(i);

                    IceSelectionProvisoryAspect barSelect = (IceSelectionProvisoryAspect) bar.getAspect(IceSelectionProvisoryAspect.class);

                    // If we are not selected, add to list.
                    if (!barSelect.isSelected()) {
                        deselectList.add(bar);
                        barSelect.setSelected(true);
                    }
                }

                // Now, if we are in confirm mode, do a confirm mode move.  Otherwise, do a simple one.
                if (IceBoxApp.confirmMode) {
                    // Same axis swap as for nubs. MoveBarIn3DContext.executeOk reverses it through
                    // flipCoords, so (1, 2, 3) goes out as (1, -3, 2) and is moved as (1, 2, 3).
                    IceCoreMoveSystem.confirmFinalMovementWithDialog(new MoveBarIn3DContext(
                                ConstellationEditor.this), new MovementAidResult(
                                        new javax.vecmath.Vector3f(d.x(), -d.z(), d.y()), null, null));
                }
                else {
                    Vector3d delta = new Vector3d(d.x(), d.y(), d.z());
                    executeDragMoveOfBar(delta, false);
                }

                // Mark the project as modified.
                ((IceModificationProvisoryAspect) currentProject.getAspect(IceModificationProvisoryAspect.class)).setModified(true);
                ((IceModificationProvisoryAspect) currentProject.getAspect(IceModificationProvisoryAspect.class)).setChildrenModified(true);

                // Deselect all.
                for (int i = 0; i < deselectList.size(); i++) {
                    IceSelectionProvisoryAspect barSelect =
                        (IceSelectionProvisoryAspect) deselectList.get(i).getAspect(IceSelectionProvisoryAspect.class);
                    barSelect.setSelected(false);
                }

                getSolution().solve();
                getSolution().fireModelEvents();
                setPendingState(ToolState.HoveringFirstNub);
                return false;
            }
        };

        ICEEventQueue.scheduleEvent(new IceQueueExecutable("Dragging Bar") {
            public void executeTask() {
                command.scheduleExecute(CommandModule.getIceConsole());
            }
        });
    }

    /**
     * Returns a vector of the dragging delta.
     * @return The delta for a dragging operation.
     */
    private Vector3f getDraggingDelta() {
        // The delta runs from draggingStartLocation to the current point, and a hover override
        // wins over the dragged pick. Example: start (2,0,1) and current (5,0,3) give (3,0,2).
        // draggingStartLocation must already have been set by a hover pick in onObjectsPicked.
        Point3f p = new Point3f(draggingPickLocation);

        if (pickLocationOverride != null) {
            p.set(pickLocationOverride);
        }

        Vector3f d = new Vector3f(p);
        d.sub(draggingStartLocation);
        return d;
    }

    public void getSleepTimeBetweenFrames(long[] sleepTimeMSec, int[] sleepTimeNSec) {
        // This only lowers the caller's request, to at most 0 ms plus 250000 ns (0.25 ms) per
        // frame. Smaller requests are kept.
        long msecToSleep = 0; // 0 == as fast as he can render
        int nsecToSleep = 250000;

        // Clamp the sleep times if we get too high... We don't want
        // the editor to completely lose responsiveness.
        if (sleepTimeMSec[0] > msecToSleep) {
            sleepTimeMSec[0] = msecToSleep;
        }

        if (sleepTimeNSec[0] > nsecToSleep) {
            sleepTimeNSec[0] = nsecToSleep;
        }
    }

    /**
     * ButtonCanceled is set only by setPendingState when a canceling state is requested.
     */
    private enum ButtonState {
        ButtonDown, ButtonUp, ButtonCanceled
    }

    /**
     * Moves all selected bars by the given delta.
     * @param delta The movement in view space.
     * @param flipCoords Whether to swap the y and z axes of the delta first.
     */
    private void executeDragMoveOfBar(Vector3d delta, boolean flipCoords) {
        // This reverses the swap made before the confirm dialog: (x, y, z) becomes (x, z, -y).
        // Example: (1, -3, 2) becomes (1, 2, 3), the delta that was dragged.
        if (flipCoords) {
            double temp = delta.z;
            delta.z = -delta.y;
            delta.y = temp;
        }

        // Matrix4d.transform on a Vector3d applies only the upper 3x3 part. The delta is turned
        // from view axes into plan axes without picking up the view's translation.
        Matrix4d toPlan = Xith3DViewTransform.getInverseViewMatrix4d();
        toPlan.transform(delta);

        Iterator<Bar> bars =
            NodeAspectUtilities.getFilteredChildren(currentProject, new EntityClassFilter(Bar.class), 1).iterator();
        while (bars.hasNext()) {
            Bar bar = bars.next();

            IceSelectionProvisoryAspect barSelect = (IceSelectionProvisoryAspect) bar.getAspect(IceSelectionProvisoryAspect.class);
            // Only move selected bars.
            if (barSelect.isSelected()) {
                Nub nubStart = bar.getStartNub();
                Nub nubEnd = bar.getEndNub();

                // Start Nub
                constraintToModify = null;
                // constraintToModify was just cleared, so updateNubConstraints rebuilds this nub's
                // constraints (a fixed point, or a bar attachment while hovering a bar).
                // modifyConstraintsGivenPoint then moves that constraint to the shifted point. The
                // same reset happens for the end nub below.
                updateNubConstraints(nubStart);
                Point3d p = nubStart.getPoint();
                p.add(delta);
                nubStart.modifyConstraintsGivenPoint(constraintToModify, p);
                // End nub


                constraintToModify = null;
                updateNubConstraints(nubEnd);
                p = nubEnd.getPoint();
                p.add(delta);
                nubEnd.modifyConstraintsGivenPoint(constraintToModify, p);
            }
        }
    }

    /**
     * Moves all selected nubs by the given delta.
     * @param delta The movement in view space.
     * @param flipCoords Whether to swap the y and z axes of the delta first.
     */
    private void executeDragMoveOfNub(Vector3d delta, boolean flipCoords) {
        // This reverses the swap made before the confirm dialog: (x, y, z) becomes (x, z, -y).
        // Example: (1, -3, 2) becomes (1, 2, 3).
        if (flipCoords) {
            double temp = delta.z;
            delta.z = -delta.y;
            delta.y = temp;
        }

        Matrix4d toPlan = Xith3DViewTransform.getInverseViewMatrix4d();

        // Only the rotation and scale of the inverse view apply to a vector, so the delta keeps
        // its length under a pure rotation.
        toPlan.transform(delta);

        Iterator<Nub> nubs =
            NodeAspectUtilities.getFilteredChildren(currentProject, new EntityClassFilter(Nub.class), 2).iterator();
        while (nubs.hasNext()) {
            Nub nub = nubs.next();

            IceSelectionProvisoryAspect nubSelect = (IceSelectionProvisoryAspect) nub.getAspect(IceSelectionProvisoryAspect.class);
            // Only move selected nubs.
            if (nubSelect.isSelected()) {
                Point3d p = nub.getPoint();
                p.add(delta);

                updateNubConstraints(nub);
                // constraintToModify reference updated by updateNubConstraints.
                nub.modifyConstraintsGivenPoint(constraintToModify, p);
            }
        }
    }

    public void dataModelChanged(DataModelChangedEvent e) {
        // If the project's solution has changed, stop editing.
        if (currentProject != null) {
            // The editor stays bound to the solution it opened with. A different solution stops
            // it, and stopEditor clears the static editor.
            if (currentProject.getSolution() != currentSolution) {
                stopEditor();
            }
        }
    }

    public void setListenerId(int newListenerId) {
        this.listenerId = newListenerId;
    }

    public int getListenerId() {
        return listenerId;
    }

    public int getStage() {
        return 1;
    }

    /**
     * Picking and Finish states last one tick each, because their handlers always set another
     * pending state. Cancel states never become current.
     */
    private enum ToolState {
        None, HoveringFirstNub, PickingFirstNub, HoveringSecondNub, PickingSecondNub, DraggingNub, DraggingBar,
        FinishDraggingNub, FinishDraggingBar, CancelDragging, CancelAddingBar;

        public boolean isDragging() {
            if (this == DraggingNub || this == DraggingBar) {
                return true;
            }

            return false;
        }

        public boolean isHovering() {
            if (this == HoveringFirstNub || this == HoveringSecondNub) {
                return true;
            }

            return false;
        }

        public boolean isCanceling() {
            if (this == CancelDragging || this == CancelAddingBar) {
                return true;
            }

            return false;
        }
    }

    enum ToolButtonState {
        SelectTool, CreateBarTool;
    }

    public static class ConstellationsToolBarAdapter implements Ice3DBottomToolBarButtonAdapter {

        public JComponent[] buildIce3DBottomToolBars(ControlView3D controlView3D) {
            AbstractAction toggleAction = new AbstractAction() {

                public void actionPerformed(ActionEvent e) {

                    // Both buttons share this action, so clicking either one flips between the two
                    // tools. The selection is cleared on every switch.
                    if (toolButtonState == ToolButtonState.SelectTool) {
                        ConstellationEditor.toolButtonState = ToolButtonState.CreateBarTool;
                    } else {
                        ConstellationEditor.toolButtonState = ToolButtonState.SelectTool;
                    }

                    editor.deselectAll();
                    setSelectedButtonsBasedOnState();
                }
            };

            // Size fits art size.
            Dimension d = new Dimension(22, 22);

            selectToolButton = new IceToolbarButton("", "Constellations Select Tool", toggleAction, toggleAction);
            selectToolButton.setIcon(new ImageIcon(ImageUtilities.loadImage(RESOURCES_PATH + "selectTool.png")));
            selectToolButton.setSelectedIcon(new ImageIcon(ImageUtilities.loadImage(RESOURCES_PATH + "selectToolSelected.png")));
            selectToolButton.addActionListener(toggleAction);
            selectToolButton.setPreferredSize(d);

            createBarToolButton = new IceToolbarButton("", "Constellations Create Bar Tool", toggleAction, toggleAction);
            createBarToolButton.setIcon(new ImageIcon(ImageUtilities.loadImage(RESOURCES_PATH + "createTool.png")));
            createBarToolButton.setSelectedIcon(new ImageIcon(ImageUtilities.loadImage(RESOURCES_PATH + "createToolSelected.png")));
            createBarToolButton.addActionListener(toggleAction);
            createBarToolButton.setPreferredSize(d);

            setSelectedButtonsBasedOnState();

            // The buttons stay hidden until startEditor shows them.
            setVisibilityOfButtons(false);

            return new JComponent[] { selectToolButton, createBarToolButton };
        }

        public String toolBarName() {
            return "Constellations Editor";
        }

    }

    private static class MoveBarIn3DContext implements IceCoreMoveSystem.ConfirmDialogContext {

        private ConstellationEditor editor;

        public MoveBarIn3DContext(ConstellationEditor editor) {
            this.editor = editor;
        }

        public void executeOk(MovementAidResult movementResult) {
            javax.vecmath.Vector3f d = movementResult.getTranslationDelta();
            Vector3d delta = new Vector3d(d.x, d.y, d.z);

            editor.executeDragMoveOfBar(delta, true);
        }

        public void handleCancel() {
            // No need to do anything here...
        }

        public JFrame getFrame() {
            return Render3D.getInstance();
        }
        
    }

    private static class MoveNubIn3DContext implements IceCoreMoveSystem.ConfirmDialogContext {

        private ConstellationEditor editor;

        public MoveNubIn3DContext(ConstellationEditor editor) {
            this.editor = editor;
        }

        public void executeOk(MovementAidResult movementResult) {
            javax.vecmath.Vector3f d = movementResult.getTranslationDelta();
            Vector3d delta = new Vector3d(d.x, d.y, d.z);
            editor.executeDragMoveOfNub(delta, true);
        }

        public void handleCancel() {
            // No need to do anything here...
        }

        public JFrame getFrame() {
            return Render3D.getInstance();
        }
        
    }

}
