/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.move;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import net.dalmedex.icecore.move.moveaids.MovementAidResult;

public class IceCoreMoveSystem
{
    /**
     * Called off the Swing thread (from the ICE event queue): shows the move as "x, y, z" in a
     * dialog on the Swing thread and waits; OK moves by the (edited) delta through executeOk,
     * Cancel calls handleCancel.
     */
    public static void confirmFinalMovementWithDialog(IceCoreMoveSystem.ConfirmDialogContext context, MovementAidResult result)
    {
        javax.vecmath.Vector3f delta = result.getTranslationDelta();
        String[] answer = new String[1];
        try
        {
            EventQueue.invokeAndWait(() -> answer[0] = JOptionPane.showInputDialog(context.getFrame(),
                    "Move by (x, y, z):", delta.x + ", " + delta.y + ", " + delta.z));
        }
        catch (InterruptedException | InvocationTargetException e)
        {
            throw new IllegalStateException(e);
        }
        if (answer[0] == null)
        {
            context.handleCancel();
            return;
        }
        String[] parts = answer[0].split(",");
        context.executeOk(new MovementAidResult(new javax.vecmath.Vector3f(Float.parseFloat(parts[0].trim()),
                Float.parseFloat(parts[1].trim()), Float.parseFloat(parts[2].trim())), null, null));
    }

    public interface ConfirmDialogContext
    {
        void executeOk(MovementAidResult movementResult);

        void handleCancel();

        JFrame getFrame();
    }
}
