/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lengths are held in inches, and the display unit is the inch too.
 */
public class MeasurementUtility
{
    private static final double MM_PER_INCH = 25.4;

    /** Optional sign, then feet (') and/or inches ("), as in 1'-6", 1' 6", 12" or -3'. */
    private static final Pattern FEET_INCHES = Pattern.compile("(-?)\\s*(?:([\\d.]+)\\s*')?\\s*-?\\s*(?:([\\d.]+)\\s*\")?");

    public static double mmToInchPrecise(double mm)
    {
        return mm / MM_PER_INCH;
    }

    public static double inchToMMPrecise(double inch)
    {
        return inch * MM_PER_INCH;
    }

    /** Display string of a length in inches, e.g. 6" or 1.5", to six decimals. */
    public static String parseUnitToString(double value)
    {
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "\"";
    }

    /**
     * Length in inches of a plain number (inches), feet and inches, or "n mm"; throws
     * NumberFormatException for text that is no length.
     */
    public static double parseUnitToDouble(String text)
    {
        String s = text.trim();
        if (s.endsWith("mm"))
        {
            return mmToInchPrecise(Double.parseDouble(s.substring(0, s.length() - 2)));
        }
        Matcher m = FEET_INCHES.matcher(s);
        if (!m.matches() || (m.group(2) == null && m.group(3) == null))
        {
            return Double.parseDouble(s);
        }
        double inches = (m.group(2) == null ? 0 : 12 * Double.parseDouble(m.group(2)))
                + (m.group(3) == null ? 0 : Double.parseDouble(m.group(3)));
        return m.group(1).isEmpty() ? inches : -inches;
    }

    /** Display unit to internal unit: both are inches. */
    public static double invertUnit(double value)
    {
        return value;
    }
}
