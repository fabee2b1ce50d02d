package com.dalmedex.constellations;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.dirtt.icebox.IceBoxApp;
import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;

/**
 * The host as the tests drive it: its window opened and the plug-in started once, the ICE event
 * queue waited for, and the open dialogs answered.
 */
public class TestHost
{
    private static boolean started;

    public static synchronized void start() throws Exception
    {
        if (!started)
        {
            IceBoxApp.open();
            ConstellationsPlugin.start();
            started = true;
        }
    }

    /**
     * Waits until every task scheduled so far on the ICE event queue has run.
     */
    public static void waitForQueue() throws InterruptedException
    {
        final CountDownLatch done = new CountDownLatch(1);
        ICEEventQueue.scheduleEvent(new IceQueueExecutable("wait")
        {
            public void executeTask()
            {
                done.countDown();
            }
        });
        if (!done.await(60, TimeUnit.SECONDS))
        {
            throw new AssertionError("the ICE event queue did not finish");
        }
    }

    /**
     * Finds the option pane dialog that opens, types the text into its field when given, and
     * presses the button with that label. Returns the dialog's message.
     */
    public static String answerDialog(final String text, final String button) throws Exception
    {
        for (int tries = 0; tries < 200; tries++)
        {
            for (Window window : Window.getWindows())
            {
                if (window instanceof JDialog && window.isShowing())
                {
                    final JOptionPane pane = find(window, JOptionPane.class, null);
                    if (pane != null)
                    {
                        SwingUtilities.invokeAndWait(() -> {
                            if (text != null)
                            {
                                find(pane, JTextField.class, null).setText(text);
                            }
                            find(pane, AbstractButton.class, button).doClick();
                        });
                        return String.valueOf(pane.getMessage());
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container container, Class<T> type, String text)
    {
        for (Component child : container.getComponents())
        {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
            {
                return (T) child;
            }
            if (child instanceof Container)
            {
                T found = find((Container) child, type, text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
