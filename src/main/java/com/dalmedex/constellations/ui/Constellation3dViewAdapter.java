/*
 * Connects the constellation editor to the host 3D viewer loop by forwarding per-frame update,
 * scene-graph rebuild and frame sleep time to a single active editor. Camera, world-creation,
 * vsync and shutdown callbacks are empty, so the editor drives its own scene graph. Request flags
 * are raised by setters and cleared by renderScene and updateSceneGraph. With no active editor the
 * adapter reports no view update and forwards nothing.
 */
package com.dalmedex.constellations.ui;

import net.dirtt.icebox.ice3dviewer.ControlView3D;
import net.dalmedex.icecore.plugin.systemInterfaces.IceMain3dViewAdapter;

import org.xith3d.base.Xith3DEnvironment;
import org.xith3d.scenegraph.Group;
import org.xith3d.scenegraph.GroupNode;

public class Constellation3dViewAdapter implements IceMain3dViewAdapter
{
	ConstellationEditor activeEditor = null;
	
	//whether or not it needs to render right now.
	boolean needToRender = true;
	
	boolean needToUpdateSceneGraph = false;
	
	@Override
	public void init(ControlView3D view3d, Xith3DEnvironment env)
	{
		
	}
	
	@Override
	public void createWorld(Group staticGroup)
	{
		
	}
	
	@Override
	public boolean needToSkipFrame(boolean is3dOpen)
	{
		return false;
	}

	@Override
	public boolean requiresViewUpdate()
	{
		if(this.activeEditor != null)
			return true;//always need constellations view to update
		return false;
	}

	@Override
	public void update()
	{
		if(this.activeEditor != null)
			this.activeEditor.update();	
	}

	@Override
	public void shutdown()
	{
		
	}

	@Override
	public void rebuildSceneGraph(Group solutionGroup)
	{
		
	}

	@Override
	public void setVSync(boolean vSyncEnabled)
	{
		
	}

	@Override
	public void cameraLiftUp()
	{
		
	}

	@Override
	public void cameraTiltDown()
	{
		
	}

	@Override
	public void cameraMoveForward()
	{
		
	}

	@Override
	public void cameraMoveLeft()
	{
		
	}

	@Override
	public void cameraMoveReverse()
	{
		
	}

	@Override
	public void cameraMoveRight()
	{
		
	}

	@Override
	public void cameraRotateLeft()
	{
		
	}

	@Override
	public void cameraRotateRight()
	{
		
	}

	@Override
	public void cameraTiltUp()
	{
		
	}

	/**
	 * Passing null turns off view updates and all forwarding.
	 */
	public void setActiveEditor(ConstellationEditor editor)
	{
		this.activeEditor = editor;		
	}

	public void setNeedToRender()
	{
		//request another render.
		this.needToRender = true;
	}
	
	public void setNeedToUpdateSceneGraph()
	{
		this.needToUpdateSceneGraph = true;
	}
	
	public boolean requiresSceneGraphUpdate()
	{
		// Set by setNeedToUpdateSceneGraph and stays true until updateSceneGraph runs.
		return this.needToUpdateSceneGraph;
	}

	
	public void updateSceneGraph(GroupNode root)
	{
		if(this.activeEditor != null)
			this.activeEditor.updateSceneGraph(root);
		// Cleared even with no editor, so a request made while no editor is active is dropped.
		this.needToUpdateSceneGraph = false;
	}
	
	public void renderScene()
	{
		//the editors handle their own rendering through the scene graph.
		this.needToRender = false;
	}

	@Override
	public void getSleepTimeBetweenFrames(long[] sleepTimeMSec, int[] sleepTimeNSec)
	{
		// With no editor the arrays are left untouched, so the caller's existing sleep values
		// apply.
		if(this.activeEditor != null)
			this.activeEditor.getSleepTimeBetweenFrames(sleepTimeMSec, sleepTimeNSec);
	}
}
