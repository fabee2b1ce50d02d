/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.canvas3d.contributors;

public class BasicModel3DProvisionalDrawContributor
{
    public BasicModel3DProvisionalDrawContributor(Ice3DProvisionalModelProvider modelProvider)
    {
    }
}
