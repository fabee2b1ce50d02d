/*
 * Swing window that lists a project's Bar children as rows of fields, with columns defined by
 * BarValues. One shared instance is created lazily and built once. It listens to registered
 * solutions, and each data-model or selection event schedules a refresh on the ICE event queue
 * that marks rows as selected. Edits in fields and in the stock combo go through
 * updateBarFromFieldsCommand, which parses the text, writes it into the bar, then solves and fires
 * model events inside a queued Command. buildUI must run before updateUI, because updateUI fills
 * the panel and scroll pane that buildUI creates.
 */
package com.dalmedex.constellations.ui;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.constellations.inventory.InventoryItem;
import com.dalmedex.constellations.inventory.InventoryList;
import com.dalmedex.icebox.icecore.aspects.IceModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.dirtt.icebox.IceBoxApp;
import net.dirtt.icebox.IceBoxMainPanel;
import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;
import net.dirtt.icelib.events.DataModelChangedEvent;
import net.dirtt.icelib.events.DataModelListener;
import net.dirtt.icelib.events.SelectionEvent;
import net.dirtt.icelib.events.SelectionListener;
import net.dirtt.icelib.main.Solution;
import net.dirtt.icelib.main.commandmodules.Command;
import net.dirtt.icelib.main.commandmodules.CommandModule;
import net.dirtt.icelib.main.commandmodules.exception.CommandException;
import net.dirtt.utilities.MeasurementUtility;
import net.dirtt.utilities.SnapshotVector;

public class EditBarPropertiesFrame extends JFrame implements DataModelListener, SelectionListener {

	/**
	 * Shared frame, assigned only in createInstance; every static entry point goes through it.
	 */
	private static EditBarPropertiesFrame instance = null;

	/**
	 * Raised around programmatic combo selection so ComboListener ignores the resulting action
	 * event, which would otherwise push the stock item's width and depth back into the bar;
	 * static, so it covers every row's combo.
	 */
	private static boolean avoidComboListener = false;

	/**
	 * Runs on the Swing thread: ensures the frame exists, rebuilds every row for the given
	 * project, then shows it; calling again with another project replaces the rows.
	 */
	public static void open(final Project project) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createInstance();
				instance.updateUI(project);
				instance.setVisible(true);
			}
		});
	}

	/**
	 * buildUI runs only on first creation, so later calls reuse the same panel and scroll pane.
	 */
	public static void createInstance() {
		if (instance == null) {
			instance = new EditBarPropertiesFrame();
			instance.buildUI();
		}
	}

	private Project project;

	/**
	 * Solutions whose listeners point at this frame; the contains checks below rely on it to avoid
	 * double registration.
	 */
	private ArrayList<Solution> solutions = new ArrayList<Solution>(0);

	private JPanel panel; // contains all the stuff
	private JScrollPane scrollPane; // contains the panel

	/**
	 * Rebuilt by each updateUI; null until then, which the selection refresh checks for.
	 */
	private BarPanel[] barPanels; // the panels for each bar in the project

	private int listenerId;

    private final static int COL_WIDTH = 130;
    private final static int ROW_HEIGHT = 30;

    int headerHeight = ROW_HEIGHT;

	// Upon load get the first solution and register it.
	static {
		IceBoxMainPanel mainPanel = IceBoxApp.getMainPanel();
		registerSolution(mainPanel.getSolution());
	}

	/**
	 * Duplicate registrations are ignored, so listeners are added at most once per solution.
	 */
	public static void registerSolution(Solution s) {
		createInstance();
		if (!instance.solutions.contains(s)) {
			instance.solutions.add(s);
			s.addDataModelListener(instance);
			s.addSelectionListener(instance);
		}
	}

	/**
	 * Unregistering a solution that was never registered does nothing.
	 */
	public static void unregisterSolution(Solution s) {
		createInstance();

		if (instance.solutions.contains(s)) {
			instance.solutions.remove(s);
			s.removeDataModelListener(instance);
			s.removeSelectionListener(instance);
		}
	}

	/**
	 * Rebuilds everything from scratch; rows use absolute bounds because the layouts are null. The
	 * panel is ROW_HEIGHT times the bar count tall so the scroll pane can scroll, e.g. 12 bars
	 * give 360 px.
	 */
	private void updateUI(Project project) {
		this.project = project;

		panel.removeAll();

		// The count and the iterator come from two separate calls, and the array sized by the
		// first is filled from the second, so both must yield the same bars.
		int count = NodeAspectUtilities.getFilteredChildCount(project, new EntityClassFilter(Bar.class), 1);
		Iterator<Bar> children = NodeAspectUtilities.getFilteredChildren(project, new EntityClassFilter(Bar.class), 1).iterator();
		
		// Set the size
		panel.setBounds(0, 0, 1200, ROW_HEIGHT * count);
		panel.setPreferredSize(new Dimension(1200, ROW_HEIGHT * count));

		panel.setBackground(Color.white);

		barPanels = new BarPanel[count];

		int current = 0;
		while(children.hasNext()) {
			Bar bar = children.next();
			BarPanel barPanel = new BarPanel(bar);
			barPanel.setLayout(null);
			barPanel.setBounds(0, current * ROW_HEIGHT, 1200, ROW_HEIGHT);
			barPanel.setPreferredSize(new Dimension(1200, ROW_HEIGHT));

			barPanel.setBackground(Color.white);

			BarValues[] barValues = BarValues.values();
			int curX = 0;
			int FIELD_HEIGHT = 20;

			// One forwarder shared by this row's read-only fields so mouse events on them reach
			// the row panel.
			PassToParent mouseListener = new PassToParent(barPanel);

			for(int i = 0; i < barValues.length; ++i) {
				// The column's BarValues ordinal; FieldListener and the command index
				// BarValues.values() with it.
				int whichField = i;
				
				if (barValues[i] == BarValues.InventoryItem){
					InventoryList list = InventoryList.getList(null);
					ArrayList<InventoryItem> items = list.getItems();
					// Slot 0 holds the no-stock entry, so combo index equals inventory item index
					// plus one, e.g. item 3 sits at combo index 4.
					String[] choices = new String[items.size() + 1];
					choices[0] = InventoryItem.NO_STOCK_ITEM_ID;
					for (int c=0; c<items.size(); c++){
						choices[c+1] = items.get(c).getId();
					}
					
					JComboBox inventoryComboBox = new JComboBox(choices);
					inventoryComboBox.setBounds(curX, 2, barValues[i].getColWidth() - 5, FIELD_HEIGHT);
					inventoryComboBox.addActionListener(new ComboListener(barPanel, project));
					barPanel.setInventory(inventoryComboBox);
					// The listener is already attached here; the avoidComboListener guard keeps
					// this preselection from issuing edit commands.
					selectInventoryBasedOnWidthAndDepth(inventoryComboBox, bar);
					barPanel.add(inventoryComboBox);
				}else{

					JTextField field = new JTextField();
					field.setBounds(curX, 2, barValues[i].getColWidth() - 5, FIELD_HEIGHT);
	
					double value = 0;
	
					field.setEditable(barValues[i].isEditable());
					
					// Also called for ID, which yields 0 and is then ignored in favour of the
					// bar's id.
					value = getCurrentDoubleValue(bar, barValues[i]);
					
					if (barValues[i] != BarValues.ID) {
						String str;
						// Non-linear values are multiplied by the column factor, e.g. a rotation
						// of 1.5708 rad shows as about 90.
						if (barValues[i].unit() == Units.LINEAR) {
							str = MeasurementUtility.parseUnitToString(value);
						} else {
							str = "" + value * barValues[i].getConversionToUI();
						}
						
						field.setText(str);
					}else
						field.setText(bar.getId());
					
					// Kept so setCurrentDoubleValue can rewrite these fields after an edit; Length
					// and rotation fields are not stored.
					if (barValues[i] == BarValues.Width) {
						barPanel.setWidthField(field);
					} else if (barValues[i] == BarValues.Depth) {
						barPanel.setDepthField(field);
					} else if (barValues[i] == BarValues.OffsetWidth) {
						barPanel.setOffsetWidthField(field);
					} else if (barValues[i] == BarValues.OffsetDepth) {
						barPanel.setOffsetDepthField(field);
					}
	
					// Editable fields commit both on Enter and on focus loss.
					if (barValues[i].isEditable()) {
						FieldListener listener = new FieldListener(this, whichField);
						field.addFocusListener(listener);
						field.addActionListener(listener);
					} else {
						// Read-only fields are stripped of border and background so they read as
						// plain text.
						field.setBorder(null);
						field.setOpaque(false);
						field.setBackground(new Color(0, 0, 0, 0)); // fully transparent
						field.addMouseListener(mouseListener);
					}

					barPanel.add(field);
				}
				curX += barValues[i].getColWidth();
			}

			barPanels[current++] = barPanel;
			panel.add(barPanel);

		}

		// Needed because the rows are replaced while the frame may already be showing.
		scrollPane.revalidate();
		scrollPane.repaint();
	}

	/**
	 * Takes a value in model units (already divided by the UI factor), writes it to the bar and
	 * echoes the formatted text back into the row. Width and Depth also reselect the stock combo
	 * from the new dimensions. RotationAngle sets the angle but refreshes no field; ID,
	 * InventoryItem and Length do nothing.
	 */
	static void setCurrentDoubleValue(Bar bar, BarValues barValue, double value, BarPanel barPanel) {
		switch (barValue) {
		case Width: {
			bar.setWidthDimension(value);
			selectInventoryBasedOnWidthAndDepth(barPanel.getInventoryCombo(), bar);
			String str = MeasurementUtility.parseUnitToString(value);
			barPanel.getWidthField().setText(str);
		}

			break;
		case Depth: {
			bar.setDepthDimension(value);
			selectInventoryBasedOnWidthAndDepth(barPanel.getInventoryCombo(), bar);
			String str = MeasurementUtility.parseUnitToString(value);
			barPanel.getDepthField().setText(str);
		}

			break;
		case OffsetWidth: {
			bar.setOffsetWidth(value);
			String str = MeasurementUtility.parseUnitToString(value);
			barPanel.getOffsetWidthField().setText(str);
		}

			break;
		case OffsetDepth: {
			bar.setOffsetDepth(value);
			String str = MeasurementUtility.parseUnitToString(value);
			barPanel.getOffsetDepthField().setText(str);
		}

			break;
		case RotationAngle:
			bar.setAngle(value);

		default:

		}
	}

	/**
	 * Linear text goes through parseUnitToDouble then invertUnit; other text is parsed as a number
	 * and divided by the UI factor, e.g. "90" for rotation becomes 90 / (180/π) ≈ 1.5708. A parse
	 * failure or a result equal to Float.MAX_VALUE counts as bad input and refocuses the field. A
	 * change no larger than 0.00001 is dropped, so unchanged values do not trigger a solve.
	 */
	private static void updateBarFromFieldsCommand(Solution solution, final BarPanel barPanel, final Bar bar, final String str, final int whichField, final JTextField textField) {
		final String ACTION_NAME = "Edit Bar";

		// The body runs later, when the queued task executes it, so it works only on the captured
		// final arguments.
		final Command command = new Command(solution, true) {
			@Override
			protected boolean doAction() throws CommandException  {
				boolean badInput = false;
				BarValues[] barValues = BarValues.values();
				double value = 0;

				try {
					if (barValues[whichField].unit() == Units.LINEAR) {
						value = MeasurementUtility.invertUnit(MeasurementUtility.parseUnitToDouble(str));
					} else {
						value = Double.parseDouble(str) / barValues[whichField].getConversionToUI();
					}

					double currentValue = getCurrentDoubleValue(bar, barValues[whichField]);

			        if (value == Float.MAX_VALUE) {
			            badInput = true;
			        }else if(Math.abs(currentValue - value) > 0.00001f){
						setCurrentDoubleValue(bar, barValues[whichField], value, barPanel);
						((IceModificationProvisoryAspect) bar.getAspect(IceModificationProvisoryAspect.class)).setModified(true);
						((IceModificationProvisoryAspect) bar.getAspect(IceModificationProvisoryAspect.class)).setChildrenModified(true);

						// Solving comes before firing events; the fired events reach
						// dataModelChanged, which refreshes row selection.
						solution.solve();
						solution.fireModelEvents();
					}
					
					
				} catch (NumberFormatException nfe) {
					badInput = true;
				}

				// bad input
				if(badInput) {
					// schedule focus on this field
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							textField.requestFocus();
						}
					});
				}

				// Reports success even for bad input; the only reaction to bad input is the
				// refocus.
				return true;
			}

		};
		
		// The command is not run directly: a task on the ICE event queue schedules it on the
		// console.
		ICEEventQueue.scheduleEvent(new IceQueueExecutable(ACTION_NAME){
			public void executeTask(){
				command.scheduleExecute(CommandModule.getIceConsole());
			}
		});

	}
	
	/**
	 * The bar picks its own matching item and returns its list index; the index is shifted by one
	 * because combo slot 0 is the no-stock entry.
	 */
	private static void selectInventoryBasedOnWidthAndDepth(JComboBox inventoryCombo, Bar bar){
		
		int index = bar.updateInventoryItemBasedOnWidthAndDepth(null);
		avoidComboListener = true;
		inventoryCombo.setSelectedIndex(index+1);
		avoidComboListener = false;
		
	}

	/**
	 * ID and InventoryItem return 0; RotationAngle falls into the empty default without harm.
	 */
	static double getCurrentDoubleValue(Bar bar, BarValues barValue) {
		// also deals with rotation angle
		double value = 0;
		switch (barValue) {
		case Width:
			value = bar.getWidthDimension();
			break;
		case Depth:
			value = bar.getDepthDimension();
			break;
		case Length:
			value = bar.getLengthDimension();
			break;
		case OffsetWidth:
			value = bar.getOffsetInWidth();
			break;
		case OffsetDepth:
			value = bar.getOffsetInDepth();
			break;
		case RotationAngle:
			value = bar.getAngle();
			
		default:
		}

		return value;
	}

	/**
	 * Runs on the ICE queue under the solution's read lock, released in finally even if a step
	 * throws. It marks bars in the selection as selected in both their selection aspect and their
	 * row, clears every other row, and repaints all of them. It acts on the rows from the last
	 * updateUI whichever solution fired the event.
	 */
	private void updateDialogBasedOnSelection(final Solution solution) {
		IceQueueExecutable exec = new IceQueueExecutable("update Selection"){
				public void executeTask(){
					if (barPanels != null) {

						try {
							solution.getReadLock();
	
							SnapshotVector<IceEntity> selected = solution.getSelectedIceEntities();
	
							// Records which rows were selected in the first pass so the second
							// pass clears only the rest.
							boolean[] visited = new boolean[barPanels.length];
	
							for (int i = 0; i < barPanels.length; ++i) {
								Bar bar = barPanels[i].getBar();
								if (selected.contains(bar)) {
									((IceSelectionProvisoryAspect) bar.getAspect(IceSelectionProvisoryAspect.class)).setSelected(true);
									barPanels[i].setSelected(true);
									visited[i] = true;
								}
							}
	
							for (int i = 0; i < barPanels.length; ++i) {
								if (!visited[i]) {
									barPanels[i].setSelected(false);
								}
	
								barPanels[i].repaint();
							}// end for(int i = 0; i < barPanels.length; ++i){
	
						} finally {
							solution.releaseReadLock();
						}
					}//end if barPanels not null
				}//end execute
			};
			
		ICEEventQueue.scheduleEvent(exec);		

	}// end updateDialogBasedOnSelection(Solution solution){


	/**
	 * Header labels and row fields use the same column widths from BarValues, so the columns line
	 * up. The scroll pane takes the frame height minus the header: 300 - 30 = 270.
	 */
	private void buildUI() {

		setSize(1200, 300);
		setTitle("Bar Properties");

		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BorderLayout());
		overallPanel.setSize(getWidth(), getHeight());

		// header panel
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(null);

		BarValues[] barValues = BarValues.values();

		int totalWidth = 0;
		// With the current constants: 170 + 170 + 5 × 125 + 160 = 1125.
		for (BarValues barValue : barValues) {
			totalWidth += barValue.getColWidth();
		}

		Dimension d = new Dimension(totalWidth, headerHeight);
		headerPanel.setBounds(0, 0, d.width, d.height);
		headerPanel.setMinimumSize(d);
		headerPanel.setPreferredSize(d);

		int curX = 0;
		for(int i = 0; i < barValues.length; ++i) {
			JLabel label = new JLabel(barValues[i].getLabel());
			label.setBounds(curX, 0, barValues[i].getColWidth(), headerHeight);
			curX += barValues[i].getColWidth();
			label.setFont(new Font("Arial", Font.BOLD, 14));
			headerPanel.add(label);
		}

		overallPanel.add(headerPanel, BorderLayout.NORTH);

		// middle panel (with scrollpane)
		panel = new JPanel();
		panel.setLayout(null);
		scrollPane = new JScrollPane(panel);

		int w = getWidth();
		int h = getHeight() - headerHeight;
		d = new Dimension(w, h);
		scrollPane.setSize(w, h);
		scrollPane.setPreferredSize(d);
		scrollPane.setBounds(0, headerHeight, d.width, d.height);
		scrollPane.setMinimumSize(d);

		overallPanel.add(scrollPane, BorderLayout.CENTER);

		getContentPane().add(overallPanel);

	}

	public void selectionChanged(SelectionEvent e) {
		updateDialogBasedOnSelection(e.getSolution());
	}

	public void dataModelChanged(DataModelChangedEvent e) {
		// The event's root is used as the solution to refresh from.
		updateDialogBasedOnSelection(e.getRoot());
	}

	public void setListenerId(int newListenerId) {
		listenerId = newListenerId;
	}

	public int getListenerId() {
		return listenerId;
	}

	public int getStage() {
		return 2;
	}

	/**
	 * Declaration order is column order, and ordinals serve as field indexes, so reordering moves
	 * both columns and edit routing. The two-argument constructor gives width 125, factor 1 and
	 * LINEAR, so Length and both offsets are linear. InventoryItem is built as a combo, not a text
	 * field.
	 */
	enum BarValues {
		ID(false, 170, "ID", 1, Units.NONE), InventoryItem(true, 170, "Stock", 1, Units.NONE), Width(true, "Width", 1, Units.LINEAR), Depth(true, "Depth", 1, Units.LINEAR), Length(false, "Length"), OffsetWidth(true, "Offset width"), OffsetDepth(true, "Offset depth"), RotationAngle(true, 160, "Rotation angle (deg)", 180 / Math.PI , Units.NONE);

		private int colWidth = COL_WIDTH;
		private boolean editable;
		private String label;
		/**
		 * Model value times this factor gives the shown value; only RotationAngle uses a factor
		 * other than 1, converting radians to degrees.
		 */
		private double conversionToUI;
		private Units unit;

		BarValues(boolean editable, String label, double conversionToUI, Units unit) {
			this(editable, 125, label, conversionToUI, unit);
		}

		BarValues(boolean editable, String label) {
			this(editable, 125, label, 1.0, Units.LINEAR);
		}

		BarValues(boolean editable, int width, String label, double conversionToUI, Units unit) {
			this.editable = editable;
			colWidth = width;
			this.label = label;
			this.conversionToUI = conversionToUI;
			this.unit = unit;
		}

		public Units unit() {
			return unit;
		}

		public boolean isEditable() {
			return editable;
		}

		public String getLabel() {
			return label;
		}

		public int getColWidth() {
			return colWidth;
		}

		public double getConversionToUI() {
			return conversionToUI;
		}
	}

	public enum Units {
		NONE, LINEAR
	}

	
	/**
	 * Choosing a stock item queues two edit commands, width then depth, each with text ending in "
	 * mm" for the unit parser. Choosing slot 0 (no stock) changes nothing.
	 */
	private static class ComboListener extends AbstractAction {
		Project project;
		BarPanel barPanel;
		
		public ComboListener (BarPanel barPanel, Project project){
			super();
			this.barPanel = barPanel;
			this.project = project;
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			
			if (!avoidComboListener){
				ArrayList<InventoryItem> items = InventoryList.getList(null).getItems();
				JComboBox combo = (JComboBox)e.getSource();
				int choice = combo.getSelectedIndex();
				if (choice > 0){
					JTextField widthField = barPanel.getWidthField();
					// choice - 1 maps the combo index back to the inventory item index.
					String str =  items.get(choice-1).getWidth() + " mm";
					updateBarFromFieldsCommand(project.getSolution(), barPanel, barPanel.getBar(), str, BarValues.Width.ordinal(), widthField);
					JTextField depthField = barPanel.getDepthField();
					str = items.get(choice-1).getDepth() + " mm";
					updateBarFromFieldsCommand(project.getSolution(), barPanel, barPanel.getBar(), str, BarValues.Depth.ordinal(), depthField);
				}
			}
		}// end actionPerformed(ActionEvent e){
	}// private static class ComboListener extends AbstractAction{

	/**
	 * Finds the row through the text field's parent and ignores the event when the field has no
	 * parent.
	 */
	private static class FieldListener implements ActionListener, FocusListener {
		private EditBarPropertiesFrame properties;
		private int whichField;

		public FieldListener(EditBarPropertiesFrame properties, int whichField) {
			this.properties = properties;
			this.whichField = whichField;
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			validateInput((JTextField) e.getSource());
		}

		public void actionPerformed(ActionEvent e) {
			validateInput((JTextField) e.getSource());
		}

		private void validateInput(JTextField textField) {
			BarPanel barPanel = (BarPanel) textField.getParent();
			if (barPanel != null) {
				String str = textField.getText();

				// set the value of the bar
				Bar bar = barPanel.getBar();

				updateBarFromFieldsCommand(properties.project.getSolution(), barPanel, bar, str, whichField, textField);
			}
		}
	}

	/**
	 * Re-dispatches each mouse event on a read-only cell to its row panel.
	 */
	private static class PassToParent implements MouseListener {
		Component parent;

		public PassToParent(Component parent) {
			this.parent = parent;
		}

		public void mouseClicked(MouseEvent e) {
			parent.dispatchEvent(e);
		}

		public void mousePressed(MouseEvent e) {
			parent.dispatchEvent(e);
		}

		public void mouseReleased(MouseEvent e) {
			parent.dispatchEvent(e);
		}

		public void mouseEntered(MouseEvent e) {
			parent.dispatchEvent(e);
		}

		public void mouseExited(MouseEvent e) {
			parent.dispatchEvent(e);
		}
	}
}
