/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.utilities;

/**
 * The child nodes of a DOM node, text between elements included.
 */
public class NodeList
{
    private final org.w3c.dom.NodeList list;

    public NodeList(org.w3c.dom.NodeList list)
    {
        this.list = list;
    }

    public int getLength()
    {
        return list.getLength();
    }

    public net.dalmedex.icebox.utilities.Node item(int index)
    {
        return new Node(list.item(index));
    }
}
