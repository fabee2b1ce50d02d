/*
 * Shows one Bar as a selectable Swing panel and holds the inventory combo box and the size and
 * offset text fields that other code builds and attaches through the setters. The selected flag
 * only changes how the panel paints: a translucent yellow wash and a border drawn over the normal
 * background. A mouse release routes selection through the bar's solution rather than this flag,
 * so the flag must be set separately by whoever listens for the fired selection events.
 */
package com.dalmedex.constellations.ui;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.dirtt.icelib.main.Solution;

public class BarPanel extends JPanel implements MouseListener
{
	private Bar bar;
	
	private boolean selected = false;
	
	private JComboBox inventoryCombo;
	private JTextField widthField, depthField;
	private JTextField offsetWidthField;
	private JTextField offsetDepthField;
	
	public BarPanel(Bar bar)
	{
		this.bar = bar;
		// The panel listens to its own mouse events; only the release handler does any work.
		this.addMouseListener(this);
	}
	
	public Bar getBar()
	{
		return this.bar;
	}

	public void setSelected(boolean b)
	{
		// Only stores the flag; the highlight appears on the next repaint, which this setter does
		// not request.
		this.selected = b;
	}
	
	/**
	 * One shared half-opacity composite, so the highlight blends with the background painted
	 * beneath it.
	 */
	private static AlphaComposite alpha50 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
	
	@Override
	protected void paintComponent(Graphics g)
	{		
		Graphics2D g2 = (Graphics2D)g;
		
		// Paint the normal background first so the highlight lands on top of it.
		super.paintComponent(g);
		
		if(this.selected)
		{
			//selection highlight, draw the color we want on top.
			Composite c = g2.getComposite();
			// The previous composite is saved above and restored at the end so later painting is
			// not left half transparent.
			g2.setComposite(alpha50);
			g2.setColor(new Color(255, 255, 220));
			g2.fillRect(0, 0, getWidth(), getHeight());
			
			g2.setColor(new Color(200, 200, 100));
			// drawRect spans width plus one pixels, so subtracting one keeps the right and bottom
			// edges inside the panel.
			g2.drawRect(0,  0,  getWidth() - 1,  getHeight() - 1);
			g2.setComposite(c);
		}		
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
			
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Without a solution, the bar is still marked selected but nothing is cleared and no
		// events fire.
		Solution sln = NodeAspectUtilities.getSolution(this.bar);
		
		// Clearing first leaves this bar as the only selection before listeners are told.
		if(sln != null)
			sln.unSelectAll();
		
		((IceSelectionProvisoryAspect)bar.getAspect(IceSelectionProvisoryAspect.class)).setSelected(true);
		
		if(sln != null)
			sln.fireSelectionEvents();
		
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		
	}

	public void setInventory(JComboBox combo)
	{
		this.inventoryCombo = combo;		
	}
	
	public JComboBox getInventoryCombo()
	{
		return this.inventoryCombo;
	}
	
	public void setWidthField(JTextField field)
	{
		this.widthField = field;
	}
	
	public void setDepthField(JTextField field)
	{
		this.depthField = field;
	}
	
	public JTextField getWidthField()
	{
		return this.widthField;
	}
	
	public JTextField getDepthField()
	{
		return this.depthField;
	}

	public JTextField getOffsetWidthField()
	{
		return offsetWidthField;
	}

	public void setOffsetWidthField(JTextField offsetWidthField)
	{
		this.offsetWidthField = offsetWidthField;
	}

	public JTextField getOffsetDepthField()
	{
		return offsetDepthField;
	}

	public void setOffsetDepthField(JTextField offsetDepthField)
	{
		this.offsetDepthField = offsetDepthField;
	}	
}
