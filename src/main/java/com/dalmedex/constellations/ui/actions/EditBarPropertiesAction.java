/*
 * Swing action that opens the bar properties frame for its project. When triggered, it wraps the
 * frame opening in a command on the project's solution. It then queues a task on the ICE event
 * queue that schedules that command on the ICE console.
 */
package com.dalmedex.constellations.ui.actions;

import com.dalmedex.constellations.entities.Project;
import com.dalmedex.constellations.ui.EditBarPropertiesFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;
import net.dirtt.icelib.main.commandmodules.Command;
import net.dirtt.icelib.main.commandmodules.CommandModule;
import net.dirtt.icelib.main.commandmodules.exception.CommandException;

public class EditBarPropertiesAction extends AbstractAction {
    final static String ACTION_NAME = "Edit Bar Properties";

    private Project project;

    public EditBarPropertiesAction(Project inProject) {
        super(ACTION_NAME);
        this.project = inProject;
    }

    public void actionPerformed(ActionEvent ae) {
        Command command = new Command(project.getSolution(), true) {
            @Override
            protected boolean doAction() throws CommandException {
                // The frame opens only when the console runs this command, not at the click
                // itself.
                EditBarPropertiesFrame.open(project);
                return true;
            }
        };
        // This step is the same two-stage scheduling as the other actions: first the event queue
        // task, then the console.
        ICEEventQueue.scheduleEvent(new IceQueueExecutable(ACTION_NAME) {
            @Override
            public void executeTask() {
                command.scheduleExecute(CommandModule.getIceConsole());
            }
        });
    }
}
