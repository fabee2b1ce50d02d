/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.move;

import javax.swing.JFrame;
import net.dalmedex.icecore.move.moveaids.MovementAidResult;

public class IceCoreMoveSystem
{
    public static void confirmFinalMovementWithDialog(IceCoreMoveSystem.ConfirmDialogContext context, MovementAidResult result)
    {
    }

    public interface ConfirmDialogContext
    {
        void executeOk(MovementAidResult movementResult);

        void handleCancel();

        JFrame getFrame();
    }
}
