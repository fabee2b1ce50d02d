/*
 * Swing action that adds a bar with nubs to the project. When triggered, it builds a command on
 * the project's solution and schedules it on the ICE event queue. Once the command runs, it
 * creates the bar, attaches it under the project, re-solves the solution and fires model events.
 */
package com.dalmedex.constellations.ui.actions;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;
import net.dirtt.icelib.main.commandmodules.Command;
import net.dirtt.icelib.main.commandmodules.CommandModule;
import net.dirtt.icelib.main.commandmodules.exception.CommandException;

public class AddBarDebugAction extends AbstractAction
{
    final static String ACTION_NAME = "Add Bar Debug";

    Project project;

    public AddBarDebugAction(Project inProject)
    {
        super(ACTION_NAME);

        project = inProject;
    }

    public void actionPerformed(ActionEvent ae)
    {
        // The command is only built here; none of its work runs inside actionPerformed.
        Command command = new Command(project.getSolution(), true) {
            @Override
            protected boolean doAction() throws CommandException {

                Bar bar = Bar.createBarWithNubs();
                NodeAspectUtilities.addEntityToParent(bar, project);

                // The solve comes before fireModelEvents, so listeners are notified after the new
                // bar has been solved into the model.
                getSolution().solve();
                getSolution().fireModelEvents();

                return false;
            }
        };

        // The queued task hands the command to the ICE console with scheduleExecute, so the bar is
        // created later, when the queue runs this task.
        ICEEventQueue.scheduleEvent(new IceQueueExecutable(ACTION_NAME)
        {
            @Override
            public void executeTask()
            {
                command.scheduleExecute(CommandModule.getIceConsole());
            }
        });

    }


}
