/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.utilities;

import java.io.File;

public class FileUtilities
{
    public static File getUserDefaultDir()
    {
        return null;
    }
}
