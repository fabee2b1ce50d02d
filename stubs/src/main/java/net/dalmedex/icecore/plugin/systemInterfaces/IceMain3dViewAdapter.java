/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icecore.plugin.systemInterfaces;

import net.dirtt.icebox.ice3dviewer.ControlView3D;
import org.xith3d.base.Xith3DEnvironment;
import org.xith3d.scenegraph.Group;
import org.xith3d.scenegraph.GroupNode;

public interface IceMain3dViewAdapter
{
    void init(ControlView3D view3d, Xith3DEnvironment env);

    void createWorld(Group staticGroup);

    boolean needToSkipFrame(boolean is3dOpen);

    boolean requiresViewUpdate();

    void update();

    void shutdown();

    void rebuildSceneGraph(Group solutionGroup);

    void setVSync(boolean vSyncEnabled);

    void cameraLiftUp();

    void cameraTiltDown();

    void cameraMoveForward();

    void cameraMoveLeft();

    void cameraMoveReverse();

    void cameraMoveRight();

    void cameraRotateLeft();

    void cameraRotateRight();

    void cameraTiltUp();

    void getSleepTimeBetweenFrames(long[] sleepTimeMSec, int[] sleepTimeNSec);

    boolean requiresSceneGraphUpdate();

    void updateSceneGraph(GroupNode root);

    void renderScene();
}
