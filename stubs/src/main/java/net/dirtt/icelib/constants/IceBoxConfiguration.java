/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.constants;

public class IceBoxConfiguration
{
    /**
     * The catalogue-authoring rights are never granted here.
     */
    public static boolean isCatalogAuthorsEnabledAndAuthorsRightNotRevoked()
    {
        return false;
    }
}
