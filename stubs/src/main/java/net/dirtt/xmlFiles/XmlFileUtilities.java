/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.xmlFiles;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dalmedex.icebox.utilities.Node;
import net.dalmedex.icebox.utilities.NodeList;

/**
 * Reads the values written as text elements: by the name of a child element of the node, the
 * default when there is no such child.
 */
public class XmlFileUtilities
{
    public static double getDoubleValueFromXML(String name, Node node, double defaultValue)
    {
        String value = getStringValueFromXML(name, node, null);
        return value == null ? defaultValue : Double.parseDouble(value);
    }

    public static String getStringValueFromXML(String name, Node node, String defaultValue)
    {
        Node child = findChildNodeByName(name, node);
        return child == null ? defaultValue : child.getTextContent();
    }

    public static boolean getBooleanValueFromXML(String name, Node node, boolean defaultValue)
    {
        String value = getStringValueFromXML(name, node, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static Node findChildNodeByName(String name, Node node)
    {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            if (name.equals(children.item(i).getNodeName()))
            {
                return children.item(i);
            }
        }
        return null;
    }

    /**
     * Reads Point3d.toString(): "(x, y, z)".
     */
    public static Point3d stringToPoint3d(String text)
    {
        return new Point3d(stringToDoubles(text));
    }

    public static Vector3d stringToVector3d(String text)
    {
        return new Vector3d(stringToDoubles(text));
    }

    private static double[] stringToDoubles(String text)
    {
        String[] parts = text.replace("(", "").replace(")", "").split(",");
        double[] values = new double[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            values[i] = Double.parseDouble(parts[i]);
        }
        return values;
    }
}
