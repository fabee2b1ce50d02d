/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.events;

public interface DataModelListener
{
    void dataModelChanged(DataModelChangedEvent e);

    void setListenerId(int newListenerId);

    int getListenerId();

    int getStage();
}
