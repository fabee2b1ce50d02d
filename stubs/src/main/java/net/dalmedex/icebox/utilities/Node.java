/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.utilities;

/**
 * A node of a file read with the JDK's DOM parser.
 */
public class Node
{
    private final org.w3c.dom.Node node;

    public Node(org.w3c.dom.Node node)
    {
        this.node = node;
    }

    public String getNodeName()
    {
        return node.getNodeName();
    }

    public String getTextContent()
    {
        return node.getTextContent();
    }

    public NodeList getChildNodes()
    {
        return new NodeList(node.getChildNodes());
    }
}
