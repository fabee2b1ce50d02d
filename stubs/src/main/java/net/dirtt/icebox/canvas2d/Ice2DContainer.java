/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.canvas2d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/**
 * The plan view: paints the nodes that entities contribute, in plan coordinates (inches, y up),
 * one pixel to the inch.
 */
public class Ice2DContainer extends JComponent
{
    private static final int MARGIN = 20;

    private final List<Ice2DNode> nodes = new CopyOnWriteArrayList<Ice2DNode>();

    public void add(Ice2DNode node)
    {
        node.parent = this;
        nodes.add(node);
        repaint();
    }

    public boolean containsNode(Ice2DNode node)
    {
        return nodes.contains(node);
    }

    void remove(Ice2DNode node)
    {
        nodes.remove(node);
        repaint();
    }

    protected void paintComponent(Graphics graphics)
    {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.translate(MARGIN, getHeight() - MARGIN);
        g.scale(1, -1);
        for (Ice2DNode node : nodes)
        {
            node.paint(g);
        }
        g.dispose();
    }
}
