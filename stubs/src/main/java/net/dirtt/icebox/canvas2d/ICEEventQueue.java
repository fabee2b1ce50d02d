/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.canvas2d;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread that runs the scheduled tasks in order, off the Swing thread.
 */
public class ICEEventQueue
{
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ICEEventQueue");
        thread.setDaemon(true);
        return thread;
    });

    public static void scheduleEvent(IceQueueExecutable task)
    {
        WORKER.execute(() -> {
            try
            {
                task.executeTask();
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
        });
    }
}
