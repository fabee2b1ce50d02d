/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.xmlFiles;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class XmlFileUtilities
{
    public static double getDoubleValueFromXML(String name, net.dalmedex.icebox.utilities.Node node, double defaultValue)
    {
        return 0;
    }

    public static String getStringValueFromXML(String name, net.dalmedex.icebox.utilities.Node node, String defaultValue)
    {
        return null;
    }

    public static boolean getBooleanValueFromXML(String name, net.dalmedex.icebox.utilities.Node node, boolean defaultValue)
    {
        return false;
    }

    public static net.dalmedex.icebox.utilities.Node findChildNodeByName(String name, net.dalmedex.icebox.utilities.Node node)
    {
        return null;
    }

    public static Point3d stringToPoint3d(String text)
    {
        return null;
    }

    public static Vector3d stringToVector3d(String text)
    {
        return null;
    }
}
