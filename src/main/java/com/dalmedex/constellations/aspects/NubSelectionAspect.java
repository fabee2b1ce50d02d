/*
 * Extends the default selection aspect so that selecting a nub also draws a yellow wireframe
 * sphere at its point when authors mode is on. Each call to setSelected rebuilds the overlay: it
 * discards the previous group, then builds a new transform group placed by the view matrix times
 * the owning project's world matrix. The group is attached under the project's branch, and its
 * shapes' visibility is then synced with the nub's current selection state.
 */
package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.entities.Nub;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.constellations.entities.ProjectFilter;
import com.dalmedex.icebox.icecore.aspects.DefaultSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import net.dirtt.icebox.ice3dviewer.ControlView3D;
import net.dirtt.icebox.ice3dviewer.Ice3dAppearance;
import net.dirtt.icebox.ice3dviewer.Xith3DViewTransform;
import net.dirtt.icelib.constants.IceBoxConfiguration;
import net.dirtt.utilities.Utility3D;
import net.dalmedex.icescenegraph.geometry.primitives.SphereGeneration;
import net.dalmedex.xith.TransformGroup;

import org.jagatoo.opengl.enums.TestFunction;
import org.openmali.vecmath2.Colorf;
import org.xith3d.scenegraph.Appearance;
import org.xith3d.scenegraph.PolygonAttributes;
import org.xith3d.scenegraph.Shape3D;

public class NubSelectionAspect extends DefaultSelectionProvisoryAspect {
	/**
	 * Current overlay group; it is replaced on every call to addAdditionalSelectionEntities and is
	 * null after deselecting.
	 */
	private TransformGroup extraSelectionEntitiesGroup;

	public void setSelected(boolean selected) {
		super.setSelected(selected);
		addAdditionalSelectionEntities(selected);
	}

	/**
	 * Add entities that are to be displayed extra in the 3D viewer if this
	 * nub is selected and if Authors mode is turned on
	 * @param selected whether the extra entities should be shown
	 */
	public void addAdditionalSelectionEntities(boolean selected) {
		// Removing the old group first keeps repeated selections from stacking spheres, and
		// deselecting stops here.
		if (extraSelectionEntitiesGroup != null) {
			extraSelectionEntitiesGroup.removeFromParentGroup();
			extraSelectionEntitiesGroup = null;
		}

		if (selected) {
			if(IceBoxConfiguration.isCatalogAuthorsEnabledAndAuthorsRightNotRevoked()) {
				extraSelectionEntitiesGroup = new TransformGroup();
				// Copy of the view matrix, multiplied below by the project's world matrix so the
				// group is placed by both.
				Matrix4f paintingMatrix = new Matrix4f(Xith3DViewTransform.getViewMatrix());

				Project project  = NodeAspectUtilities.getParent(getHostEntity(), new ProjectFilter() );

				// Without a parent project, the new group is kept but never filled or attached.
				if (project !=null) {
					paintingMatrix.mul(project.getEntWorldSpaceMatrix());

					Transform3D tform = new Transform3D(paintingMatrix);

					addSelectionEntitiesToGroup();

					extraSelectionEntitiesGroup.setTransform(tform);

					if (project.getIceBranch()!=null)
						project.getIceBranch().addChild(extraSelectionEntitiesGroup);

					if (extraSelectionEntitiesGroup!= null)
						Utility3D.forEachShape(extraSelectionEntitiesGroup, setSelectionShapeVisibility);
				}
			}
		}
	}

	/**
	 * Shows each shape only while the host nub's selection aspect reports it as selected.
	 */
	Utility3D.ShapeCallback setSelectionShapeVisibility = new Utility3D.ShapeCallback() {

		public void function(Shape3D shape) {
			shape.setVisible(((IceSelectionProvisoryAspect)
					((Nub)getHostEntity()).getAspect(IceSelectionProvisoryAspect.class)).isSelected());
		}
	};

	private void addSelectionEntitiesToGroup() {
		Nub nub = (Nub)getHostEntity();
		Point3d p = nub.getPoint();
		double radius=3;
		Shape3D sphere = Utility3D.createSphereOrHemiGeometry(SphereGeneration.SphereType.SPHERE, radius, new Point3f(p), false);
		Appearance app = sphere.getAppearance(true);
		app.setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(Colorf.YELLOW));
		// Draws the sphere as lines with no face culling, uses rendering attributes with
		// TestFunction.ALWAYS, and puts the gradient texture on unit 0.
		PolygonAttributes pa = Ice3dAppearance.getNewOrExistingPolygonAttributes(PolygonAttributes.POLYGON_LINE, PolygonAttributes.CULL_NONE, 0);
		app.setRenderingAttributes(Ice3dAppearance.getNewOrExistingRenderingAttributes(false, false, 0, TestFunction.ALWAYS));
		app.setPolygonAttributes(pa);
		sphere.getAppearance(true).setTextureUnit(0, ControlView3D.getGradienTexture());

		extraSelectionEntitiesGroup.addChild(sphere);
	}

}
