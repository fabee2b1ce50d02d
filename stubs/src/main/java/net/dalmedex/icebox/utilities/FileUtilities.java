/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.utilities;

import java.io.File;

public class FileUtilities
{
    /** The folder files are saved to unless the user picks another: the user's home. */
    public static File getUserDefaultDir()
    {
        return new File(System.getProperty("user.home"));
    }
}
