/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

public class DefaultSelectionProvisoryAspect extends HostedAspect implements IceSelectionProvisoryAspect
{
    private boolean selected;

    public DefaultSelectionProvisoryAspect()
    {
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
