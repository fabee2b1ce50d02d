/*
 * Builds a dimensions report for a project's Bar children and offers it as text on screen and as a
 * CSV file. Bars are grouped by their rounded width, depth and length, and each group gets a
 * quantity, a stock item id and board-foot figures. open runs on the Swing thread and lazily
 * creates the one shared frame. updateUI then queues a task on ICEEventQueue that holds the
 * solution's read lock while it builds both the tab-separated text and the csv buffer, and posts
 * the text back to the editor pane. The top panel's path field, chooser button and save button
 * share the static filename and saveDirectory, which exportReport uses to write whatever csv holds
 * at that moment.
 */
package com.dalmedex.constellations.ui;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.constellations.inventory.InventoryItem;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;
import net.dirtt.icelib.main.Solution;
import net.dirtt.utilities.HashUtilities;
import net.dirtt.utilities.IceOptionPane;
import net.dirtt.utilities.MathUtilities;
import net.dirtt.utilities.MeasurementUtility;
import net.dalmedex.common.ui.IceFileChooser;
import net.dalmedex.icebox.utilities.FileUtilities;

import org.apache.log4j.Logger;

public class ProjectReportDimensions extends JFrame
{
	private static Logger	logger	= Logger.getLogger(ProjectReportDimensions.class);

	/**
	 * The one frame that open reuses; later opens refill this same window rather than creating
	 * another.
	 */
	private static ProjectReportDimensions	instance	= null;

	private Project	project;

	private ArrayList<Solution>	solutions = new ArrayList<Solution>(0);

	private JEditorPane editorPane;

	private JScrollPane scrollPane;

	/**
	 * Posts to the Swing thread so the frame is built and shown there. Each call reruns the report
	 * for the given project, replacing the previous text.
	 */
	public static void open(final Project project)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				ProjectReportDimensions.createInstance();
				ProjectReportDimensions.instance.updateUI(project);
				ProjectReportDimensions.instance.setVisible(true);
			}
		});
	}

	/**
	 * Builds the frame only on first use. Called alone, it leaves the frame built but empty and
	 * not visible.
	 */
	public static void createInstance()
	{
		if (ProjectReportDimensions.instance == null)
		{
			ProjectReportDimensions.instance = new ProjectReportDimensions();
			ProjectReportDimensions.instance.buildUI();
		}
	}

	/**
	 * Key for grouping bars by size. The constructor rounds each dimension to six decimal places,
	 * so values that differ only by floating noise become the same stored value. hashCode hashes
	 * those stored values, so such keys land in the same map slot, where equals compares them
	 * within a millionth.
	 */
	private static class BarBucketKey
	{
		final double	width;
		final double	depth;
		final double	length;

		public BarBucketKey(double width, double depth, double length)
		{
			this.width = MathUtilities.roundDouble(width, 6);
			this.depth = MathUtilities.roundDouble(depth, 6);
			this.length = MathUtilities.roundDouble(length, 6);
		}

		@Override
		public boolean equals(Object obj)
		{
			BarBucketKey other = (BarBucketKey) obj;
			if (Math.abs(this.width - other.width) < 0.000001
					&& Math.abs(this.depth - other.depth) < 0.000001
					&& Math.abs(this.length - other.length) < 0.000001)
			{
				return true;
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			long hash = HashUtilities.startHash();
			hash = HashUtilities.hash(hash, this.width);
			hash = HashUtilities.hash(hash, this.depth);
			hash = HashUtilities.hash(hash, this.length);
			return HashUtilities.hashToInt(hash);
		}
	}

	/**
	 * One group of same-sized bars. The report uses the first bar's stock item for the whole group
	 * and the list size as its quantity.
	 */
	private static class BarBucket
	{
		ArrayList<Bar>			list;
		final BarBucketKey	key;

		public BarBucket(double width, double depth, double length)
		{
			this.list = new ArrayList<Bar>(1);
			this.key = new BarBucketKey(width, depth, length);
		}
	}
	
	/**
	 * CSV text of the last built report. It starts empty, so saving before a report has been built
	 * writes an empty file.
	 */
	StringBuffer csv = new StringBuffer();

	/**
	 * Stores the project, then hands the counting and text building to ICEEventQueue as a named
	 * task. Only the final document update comes back through invokeLater.
	 */
	private void updateUI(Project project)
	{
		this.project = project;
		this.editorPane.removeAll();
		
		//Schedule report work to be done on the backend
		ICEEventQueue.scheduleEvent(new IceQueueExecutable("build report")
		{
			@Override
			public void executeTask()
			{
				Solution solution = ProjectReportDimensions.this.project.getSolution();
				try
				{
					// The lock covers counting and iterating the project's children. The finally
					// releases it even if building fails. The Swing update posted below runs later
					// and only reads sb and count, which are already computed by then.
					solution.getReadLock();
					// count is the number of Bar children found with the same filter and argument
					// as the iteration below. It is used only to size the editor pane.
					int count = NodeAspectUtilities.getFilteredChildCount(
							ProjectReportDimensions.this.project, new EntityClassFilter(Bar.class), 1);
					Iterator<Bar> children = NodeAspectUtilities.getFilteredChildren(
							ProjectReportDimensions.this.project, new EntityClassFilter(Bar.class), 1).iterator();
					HashMap<BarBucketKey, BarBucket> buckets = new HashMap<BarBucketKey, BarBucket>();
					while (children.hasNext())
					{
						Bar bar = children.next();

						// false keys each bucket on the bar's own dimensions, not its stock
						// item's.
						addToBucket(buckets, bar, false);
					}
					
					
					StringBuffer sb = new StringBuffer();
					// Replaced rather than appended to, so each run starts a fresh CSV. Unlike the
					// text header, it has a Row column and an mm column beside each size.
					ProjectReportDimensions.this.csv = new StringBuffer();
					sb.append(String.format("\t%s\t%s\t\t%s\t\t%s\t\t%s\t\t%s\t%s\n\n",
							"Quantity",
							"Stock Item",
							"Width",
							"Depth",
							"Length",
							"Board Foot",
							"Board Foot Total"
							));
					ProjectReportDimensions.this.csv.append(String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\n",
							"Row",
							"Quantity",
							"Stock Item",
							"Width",
							"Width mm",
							"Depth",
							"Depth mm",
							"Length",
							"Length mm",
							"Board Foot",
							"Board Foot Total"
							));
					int numBars = 0;
					double totalVolume = 0;
					
					Collection<BarBucket> collection = buckets.values();
					int row = 0;
					// Rows are numbered in HashMap iteration order, so they are not sorted by
					// size.
					for (BarBucket bucket : collection)
					{
						row++;
						InventoryItem ii = bucket.list.get(0).getInventoryItem();
						
						//get the original size of the stock item
						double w,d;
						// When the bar has a stock item, the board-foot cross section uses the
						// stock width and depth, converted from mm to inches. Length always comes
						// from the bucket key.
						if (ii != null)
						{
							w = MeasurementUtility.mmToInchPrecise(ii.getWidth());
							d = MeasurementUtility.mmToInchPrecise(ii.getDepth());
						}
						else
						{
							w = bucket.key.width;
							d = bucket.key.depth;
						}
						
						double volume = w * d * bucket.key.length;
						
						double w_mm = MeasurementUtility.inchToMMPrecise(bucket.key.width);
						double d_mm = MeasurementUtility.inchToMMPrecise(bucket.key.depth);
						double l_mm = MeasurementUtility.inchToMMPrecise(bucket.key.length);
						
						
						// Cubic inches divided by 144. For example, a 1.5 by 3.5 inch section at
						// 96 inches gives 504 / 144 = 3.5 board feet, and a bucket of 4 bars shows
						// 14.00 in the total column.
						double boardFoot = (volume/144.0);
						String inventoryId = null;
						if (ii != null)
						{
							inventoryId = ii.getId();
						}
						else
						{
							inventoryId = InventoryItem.NO_STOCK_ITEM_ID;
						}

						// The size columns show the bucket key in inches with its mm equivalent.
						// Board foot may use stock width and depth instead, so it need not match
						// the product of the shown sizes.
						sb.append(String.format("%d\t%d\t%s\t%.03f\" (%,.01f mm)\t%,.03f\" (%,.01f mm)\t%,.03f\" (%,.01f mm)\t%,.02f\t%,.02f\n", 
										row, 
										bucket.list.size(), 
										inventoryId,
										bucket.key.width,w_mm,
										bucket.key.depth,d_mm,
										bucket.key.length,l_mm,
										boardFoot,
										boardFoot*bucket.list.size()));
						
						// Same values as the text row, but the formats have no thousands
						// separator, so large numbers do not gain commas that would split CSV
						// fields.
						ProjectReportDimensions.this.csv.append(String.format("%d,%d,%s,%.03f,%.01f,%.03f,%.01f,%.03f,%.01f,%.02f,%.02f\n", 
										row, 
										bucket.list.size(), 
										inventoryId,
										bucket.key.width,w_mm,
										bucket.key.depth,d_mm,
										bucket.key.length,l_mm,
										boardFoot,
										boardFoot*bucket.list.size()));
						
						// The totals add up every bar, not every bucket, and sum board feet times
						// quantity.
						numBars += bucket.list.size();
						totalVolume += boardFoot * bucket.list.size();
					}
					
					sb.append("\n");
					// The total bar count falls under Quantity and the summed board feet under the
					// last column.
					sb.append(String.format("\t%d\t\t\t\t\t\t\t\t\t\t%,.02f\n\n", numBars, totalVolume));
					ProjectReportDimensions.this.csv.append(String.format(",%d,,,,,,,,,%.02f\n\n", numBars, totalVolume));

					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{							
							// Height is 30 pixels per bar, not per row.
							ProjectReportDimensions.this.editorPane.setBounds(0, 0, 800, 30 * count);
							ProjectReportDimensions.this.editorPane.setPreferredSize(new Dimension(800, 30*count));
							ProjectReportDimensions.this.editorPane.setBackground(Color.white);
							ProjectReportDimensions.this.editorPane.setEditable(false);
							Document document = ProjectReportDimensions.this.editorPane.getDocument();
							try
							{
								// Clearing before inserting makes the new report replace the old
								// text instead of following it. A BadLocationException is only
								// printed.
								document.remove(0, document.getLength());
							}
							catch (BadLocationException e)
							{
								e.printStackTrace();
							}
							try
							{
								document.insertString(document.getLength(), sb.toString(), null);
							}
							catch (BadLocationException e)
							{
								e.printStackTrace();
							}

							// Revalidate so the scroll pane picks up the pane's new preferred
							// size.
							ProjectReportDimensions.this.scrollPane.revalidate();
							ProjectReportDimensions.this.scrollPane.repaint();
						}
					});
				}
				finally
				{
					solution.releaseReadLock();
				}
			}
		});
	}

	/**
	 * Finds or creates the bucket for the bar's key and adds the bar to it, so a repeated size
	 * only grows an existing list. With bucketOnStockItem true and a stock item present, the key
	 * uses the stock item's width, depth and length exactly as returned.
	 */
	private void addToBucket(HashMap<BarBucketKey, BarBucket> buckets, Bar bar, boolean bucketOnStockItem)
	{
		double width;
		double depth;
		double length;
		if (bucketOnStockItem && bar.getInventoryItem() != null)
		{
			InventoryItem ii = bar.getInventoryItem();
			width = ii.getWidth();
			depth = ii.getDepth();
			length = ii.getLength();
		}
		else
		{
			width = bar.getWidthDimension();
			depth = bar.getDepthDimension();
			length = bar.getLengthDimension();
		}
		BarBucketKey key = new BarBucketKey(width,depth,length);
		BarBucket bucket = buckets.get(key);
		if (bucket == null)
		{
			bucket = new BarBucket(width,depth,length);
			buckets.put(key, bucket);
		}

		bucket.list.add(bar);
	}

	/**
	 * Static, so the chosen location is shared by the field, the chooser and exportReport, and it
	 * persists across report runs.
	 */
	private static String filename = "Dimensions Report.csv";
	private static File saveDirectory = FileUtilities.getUserDefaultDir();

	private void buildUI()
	{
		this.setSize(800, 700);
		this.setTitle("Dimensions Report");

		this.getContentPane().setLayout(new BorderLayout());

		JPanel panel = new JPanel();
		Dimension d = new Dimension(this.getWidth(), 30);
		panel.setPreferredSize(d);
		panel.setMaximumSize(d);
		panel.setMinimumSize(d);
		this.getContentPane().add(panel, BorderLayout.NORTH);

		// With no layout manager, each child is placed by the setBounds calls below.
		panel.setLayout(null);

		
		final JTextField field = new JTextField(saveDirectory.getAbsolutePath() + File.separator + filename);
		// On the 800-wide frame the field is 480 wide, which puts the chooser button at x 485 and
		// the save button at 555.
		field.setBounds(5, 5, (int) (this.getWidth() * 0.6), 20);
		field.addFocusListener(new FocusListener()
		{
			// Remembers the last checked text, so leaving the field without editing it does not
			// validate again.
			String	lastValidated	= null;

			@Override
			public void focusGained(FocusEvent e)
			{
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				JTextField field = (JTextField) e.getSource();
				if (lastValidated == null || !lastValidated.equals(field.getText()))
				{
					validatePath(field);
				}
			}

			private void validatePath(JTextField field)
			{
				String text = field.getText();
				lastValidated = text;
				boolean cancel = false;
				File file = new File(text);
				// A bare name has no parent of its own; it stands in the working folder.
				File parent = file.getAbsoluteFile().getParentFile();
				// For a missing folder, the user is asked to create it. Declining leaves filename
				// and saveDirectory unchanged and returns focus to the field.
				if (!parent.exists())
				{
					int result = IceOptionPane.showConfirmDialog(ProjectReportDimensions.this,
							"Folder doesn't exist, create it? " + parent.getAbsolutePath());
					if (result == JOptionPane.YES_OPTION)
					{
						parent.mkdirs();
					}
					else
					{
						cancel = true;
					}
				}
				if (!cancel)
				{
					// A name without the extension gets one added and the field is rewritten, so
					// text ending in bars becomes the parent path plus bars.csv.
					String temp = file.getName();
					if (temp != null && temp.length() > 0)
					{
						if (!temp.endsWith(".csv"))
						{
							temp += ".csv";
							field.setText(parent.getAbsolutePath() + File.separator + temp);
						}
						filename = temp;
						saveDirectory = parent;
					}
					else
					{
						// An empty name keeps focus in the field and leaves the stored location
						// unchanged.
						field.requestFocus();
					}
				}
				else
				{
					field.requestFocus();
				}
			}
		});

		panel.add(field);

		JButton button = new JButton("...");
		button.setBounds(field.getX() + field.getWidth(), field.getY(), 60, 20);
		button.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				IceFileChooser chooser = new IceFileChooser();
				// Opens on the currently stored file so the user starts from it.
				chooser.setSelectedFile(new File(saveDirectory.getAbsolutePath(), filename));
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setFileFilter(new FileFilter()
				{
					@Override
					public boolean accept(File f)
					{
						// Only names ending in .csv pass the filter.
						return f.getName().endsWith(".csv");
					}

					@Override
					public String getDescription()
					{
						return ".csv";
					}
				});
				int result = chooser.showDialog(ProjectReportDimensions.this, "Choose File Name");

				if (result == JFileChooser.APPROVE_OPTION)
				{
					File file = chooser.getSelectedFile();
					if (file != null)
					{
						// The chosen file is stored as picked; no .csv is added here.
						saveDirectory = file.getParentFile();
						filename = file.getName();
						field.setText(saveDirectory.getAbsolutePath() + File.separator + filename);
					}
				}
			}
		});
		panel.add(button);

		JButton save = new JButton("Save Report");
		save.setBounds(button.getX() + button.getWidth() + 10, button.getY(), 150, 20);
		save.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A null result means the write succeeded, and the saved file is then opened
				// through the desktop with its file URI.
				String error = exportReport();
				if (error == null)
				{
					try
					{
						Desktop.getDesktop().browse(new File(saveDirectory,filename).toURI());
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
				}
				else
				{
					IceOptionPane.showMessageDialog(ProjectReportDimensions.this, "Problem saving report.  " + error);
				}
			}
		});
		panel.add(save);

		this.editorPane = new JEditorPane();
		this.scrollPane = new JScrollPane(this.editorPane);
		this.scrollPane.setSize(this.getWidth(), this.getHeight());
		this.scrollPane.setPreferredSize(new Dimension(this.getWidth(), this.getHeight()));	
		this.getContentPane().add(this.scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Writes csv to saveDirectory and filename, replacing any existing file. Returns null on
	 * success, otherwise an error message, which is also logged.
	 */
	protected String exportReport()
	{
		String error = "Problem saving file.";
		FileWriter fw = null;
		try
		{
			fw = new FileWriter(new File(saveDirectory, filename));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			error = e.getMessage();
		}
		
		if(fw!=null)
		{
			try 
			{
				fw.write(this.csv.toString());
				fw.close();
				// The error is cleared only after both the write and the close succeed.
				error = null;
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				error = e.getMessage();
				// A failed write still releases the file.
				try
				{
					fw.close();
				}
				catch (IOException closeError)
				{
				}
			}
		}
		
		if(error!=null) logger.error(error);
		return error;
	}

}
