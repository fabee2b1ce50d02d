/*
 * Swing action labelled "Report on Dimensions" that opens the dimensions report for its project.
 * The opening is wrapped in a command on the project's solution. That command is handed to the ICE
 * console from a task placed on the ICE event queue.
 */
package com.dalmedex.constellations.ui.actions;

import com.dalmedex.constellations.entities.Project;
import com.dalmedex.constellations.ui.ProjectReportDimensions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;
import net.dirtt.icelib.main.commandmodules.Command;
import net.dirtt.icelib.main.commandmodules.CommandModule;
import net.dirtt.icelib.main.commandmodules.exception.CommandException;

public class ProjectReportAction extends AbstractAction {
    final static String ACTION_NAME = "Report on Dimensions";

    private Project project;

    public ProjectReportAction(Project inProject) {
        super(ACTION_NAME);
        this.project = inProject;
    }

    public void actionPerformed(ActionEvent ae) {
        Command command = new Command(project.getSolution(), true) {
            @Override
            protected boolean doAction() throws CommandException {
                // This runs only once the console executes the command, after the queued task has
                // scheduled it.
                ProjectReportDimensions.open(project);
                return true;
            }
        };
        ICEEventQueue.scheduleEvent(new IceQueueExecutable(ACTION_NAME) {
            @Override
            public void executeTask() {

                command.scheduleExecute(CommandModule.getIceConsole());

            }

        });
    }
}
