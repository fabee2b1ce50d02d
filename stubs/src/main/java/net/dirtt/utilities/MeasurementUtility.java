/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

public class MeasurementUtility
{
    public static double mmToInchPrecise(double mm)
    {
        return 0;
    }

    public static double inchToMMPrecise(double inch)
    {
        return 0;
    }

    public static String parseUnitToString(double value)
    {
        return null;
    }

    public static double parseUnitToDouble(String text)
    {
        return 0;
    }

    public static double invertUnit(double value)
    {
        return 0;
    }
}
