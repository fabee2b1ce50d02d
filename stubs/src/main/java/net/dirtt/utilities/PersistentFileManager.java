/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

public class PersistentFileManager
{
    public static class FileWriter
    {
    }

    public static class FileReader
    {
    }
}
