/*
 * Shows extra selection shapes for a bar while it is selected. Each setSelected call removes any
 * earlier extra group. When the bar is selected and catalog-author rights hold, the call rebuilds
 * the group from the bar's mesh with selection shapes. It then places the group with the view
 * matrix times the project's world matrix and attaches it to the project's branch.
 */
package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.icebox.icecore.aspects.DefaultSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4f;

import net.dirtt.icebox.ice3dviewer.Xith3DViewTransform;
import net.dirtt.icelib.constants.IceBoxConfiguration;
import net.dirtt.utilities.Utility3D;
import net.dalmedex.xith.TransformGroup;

import org.xith3d.scenegraph.Shape3D;

public class BarSelectionAspect extends DefaultSelectionProvisoryAspect {

	/**
	 * Null whenever the bar is deselected, the author check fails, or the last rebuild was never
	 * started.
	 */
	private TransformGroup extraSelectionEntitiesGroup;
	
	@Override
	public void setSelected(boolean selected){
		super.setSelected(selected);
		addAdditionalSelectionEntities(selected);
	}
	
	/**
	 * add and/or remove the additional selection entities (i.e. pick sets)
	 */
	public void addAdditionalSelectionEntities(boolean selected) {
		// The old group is detached first, so repeated calls never leave more than one attached.
		if (extraSelectionEntitiesGroup != null) extraSelectionEntitiesGroup.removeFromParentGroup();
		extraSelectionEntitiesGroup = null;

		if (selected && IceBoxConfiguration.isCatalogAuthorsEnabledAndAuthorsRightNotRevoked()) {
			extraSelectionEntitiesGroup = new TransformGroup();

			Matrix4f paintingMatrix = new Matrix4f(Xith3DViewTransform.getViewMatrix());
			
			Project project = (Project) NodeAspectUtilities.getParent(getHostEntity());
			if(project != null){
				// The result is view × world, so a project-space point goes through the project's
				// world matrix first and then the view matrix.
				paintingMatrix.mul(project.getEntWorldSpaceMatrix());
				Transform3D tform = new Transform3D(paintingMatrix);
				
				addSelectionEntitiesToGroup();
	
				extraSelectionEntitiesGroup.setTransform(tform);
				// Without a branch, the group is built but not shown; it is still detached on the
				// next call.
				if (project.getIceBranch() != null) project.getIceBranch().addChild(extraSelectionEntitiesGroup);
				
				if (extraSelectionEntitiesGroup != null) Utility3D.forEachShape(extraSelectionEntitiesGroup, this.setSelectionShapeVisibility);
			}
		}
	}
	
	Utility3D.ShapeCallback setSelectionShapeVisibility = new Utility3D.ShapeCallback() {
		@Override
		public void function(Shape3D shape) {
			shape.setVisible(((IceSelectionProvisoryAspect)(((Bar)(getHostEntity())).getAspect(IceSelectionProvisoryAspect.class))).isSelected());
		}
	};	

	private void addSelectionEntitiesToGroup() {
		Bar bar = (Bar) getHostEntity();
		boolean doSelectionShape = true;
		
		bar.addMeshShapesToGroup(extraSelectionEntitiesGroup, doSelectionShape);
	
	}

}
