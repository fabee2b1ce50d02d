/*
 * Builds the 3D scene graph for the bars under an entity. provideModels walks the entity's direct
 * children, picks out Bar entities and hands each to addBarShapeToGroup together with the draw
 * style, which comes from the entity when it is a Project and is otherwise Lines. In Lines style
 * each bar becomes a thick line, a red start sphere, a blue end sphere and green wireframe spheres
 * at its collision points. In any other style the bar's own mesh shapes are added and textured
 * from the bar's image. Everything goes into one Group, returned as a one-element array.
 */
package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.CollisionPoint;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.icebox.canvas3d.contributors.Ice3DProvisionalModelProvider;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import net.dirtt.icebox.ice3dviewer.ControlView3D;
import net.dirtt.icebox.ice3dviewer.Ice3dAppearance;
import net.dirtt.icelib.ext3d.IceEntityGroup;
import net.dirtt.utilities.Utility3D;
import net.dalmedex.icebox.icerender.IceRenderClient;
import net.dalmedex.icebox.utilities.ImagePool;
import net.dalmedex.icescenegraph.geometry.primitives.SphereGeneration;
import net.dalmedex.vecmath.MathLibraryConversions;

import org.apache.log4j.Logger;
import org.jagatoo.opengl.enums.DrawMode;
import org.jagatoo.opengl.enums.FaceCullMode;
import org.jagatoo.opengl.enums.LinePattern;
import org.jagatoo.opengl.enums.TestFunction;
import org.jagatoo.opengl.enums.TextureMode;
import org.openmali.vecmath2.Colorf;
import org.xith3d.scenegraph.Appearance;
import org.xith3d.scenegraph.Group;
import org.xith3d.scenegraph.LineArray;
import org.xith3d.scenegraph.LineAttributes;
import org.xith3d.scenegraph.Shape3D;
import org.xith3d.scenegraph.Texture2D;
import org.xith3d.scenegraph.TextureAttributes;
import org.xith3d.scenegraph.Transform3D;

public class BarModelProvider implements Ice3DProvisionalModelProvider {
	
	private static Logger logger = Logger.getLogger(BarModelProvider.class);
	static {
		// Runs once at class load. CONSTELLATION_BAR also names every mesh shape below.
		IceRenderClient.registerHardCodedFxFinish(BarModelProvider.CONSTELLATION_BAR, "veneer");
	}
	/**
	 * Being a compile-time constant, it is inlined, so the static block above can use it even
	 * though it is declared later.
	 */
	private static final String CONSTELLATION_BAR = "ConstellationBar";

	
	/**
	 * Nothing is cached between calls, so there is nothing to release.
	 */
	@Override
	public void clearModels() {
		//No current icebox entities held.
	}

	@Override
	public Group[] provideModels(IceEntity icebox3DEntity) {
		Group group = new Group();
		
		// Only direct children are visited; bars nested deeper are not drawn.
		Iterator<IceEntity> children = NodeAspectUtilities.getChildren(icebox3DEntity).iterator();
		Project.ConstellationDrawStyle drawStyle = Project.ConstellationDrawStyle.Lines;
		if(icebox3DEntity instanceof Project){
			drawStyle = ((Project)icebox3DEntity).getDrawStyle();
		}
		while(children.hasNext()){
			IceEntity child = children.next();
			if(child instanceof Bar){
				Bar bar = (Bar) child;
				addBarShapeToGroup(group, drawStyle, bar);
			}
		}
		
		// A fresh Group is built on every call; an entity without bar children still yields one
		// empty group.
		return new Group[]{group};
	}

	private void addBarShapeToGroup(Group group, Project.ConstellationDrawStyle drawStyle, final Bar bar) {
		Point3d p1 = bar.getStartPoint();
		Point3d p2 = bar.getEndPoint();

		if (drawStyle == Project.ConstellationDrawStyle.Lines) {
			Shape3D shape = new Shape3D();
			// Two vertices form a single segment from the start point to the end point.
			LineArray la = new LineArray(2);
			la.setCoordinate(0, MathLibraryConversions.toXithPoint3f(p1));
			la.setCoordinate(1, MathLibraryConversions.toXithPoint3f(p2));
			shape.setGeometry(la);
			// User data links each shape back to an entity for picking: the line to the bar, the
			// end spheres to its nubs.
			shape.setUserData(bar);
			Appearance app = new Appearance();
			app.setLineAttributes(new LineAttributes(4.0f, LinePattern.SOLID, true));
			app.setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(Colorf.DARK_GRAY));
			app.setRenderingAttributes(Ice3dAppearance.getNewOrExistingRenderingAttributes(true, false, 0.0f, TestFunction.ALWAYS));
			shape.setAppearance(app);
			group.addChild(shape);

			//Add start and end nubs as circles or spheres
			Shape3D sphere;
			// Radius-1 sphere centred on the start point.
			sphere = Utility3D.createSphereOrHemiGeometry(SphereGeneration.SphereType.SPHERE, 1.0, new Point3f(p1), false);
			app = sphere.getAppearance(true);
			app.setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(Colorf.RED));
			// Not sure why I am getting the appearance twice, but it is silly I guess.
			sphere.getAppearance(true).setTextureUnit(0, ControlView3D.getGradienTexture());
			sphere.setUserData(bar.getStartNub());
			group.addChild(sphere);

			sphere = Utility3D.createSphereOrHemiGeometry(SphereGeneration.SphereType.SPHERE, 1.0, new Point3f(p2), false);
			app = sphere.getAppearance(true);
			app.setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(Colorf.BLUE));
			// Not sure why I am getting the appearance twice, but it is silly I guess.
			sphere.getAppearance(true).setTextureUnit(0, ControlView3D.getGradienTexture());
			sphere.setUserData(bar.getEndNub());
			group.addChild(sphere);

			ArrayList<CollisionPoint> collisions = bar.getCollisionPoints();
			// A collision point with any NaN coordinate is skipped, so it draws no marker.
			for (int i = 0; i < collisions.size(); ++i) {
				Point3f p = new Point3f(collisions.get(i).getPoint());
				if (!(Float.isNaN(p.x) || Float.isNaN(p.y) || Float.isNaN(p.z))) {
					// Collision markers have radius 2, twice the end nubs, are drawn as wireframe
					// through the LINE polygon mode below, and carry no user data.
					sphere = Utility3D.createSphereOrHemiGeometry(SphereGeneration.SphereType.SPHERE, 2.0,
							new Point3f(collisions.get(i).getPoint()), false, 6);
					app = sphere.getAppearance(true);
					app.setColoringAttributes(Ice3dAppearance.getNewOrExistingColoringAttributes(Colorf.GREEN));
					// Not sure why I am getting the appearance twice, but it is silly I guess.
					sphere.getAppearance(true).setTextureUnit(0, ControlView3D.getGradienTexture());
					sphere.getAppearance(true).setPolygonAttributes(Ice3dAppearance.getNewOrExistingPolygonAttributes(DrawMode.LINE, FaceCullMode.NONE));
					group.addChild(sphere);
				}
			}
		} else {
			//Add in model
			IceEntityGroup barGroup = new IceEntityGroup(bar);
			// When the bar reports its mesh as not good, nothing at all is added for this bar in
			// this style.
			boolean goodModel = bar.addMeshShapesToGroup(barGroup, false);
			if(goodModel){
				Utility3D.forEachShape(barGroup, new Utility3D.ShapeCallback() {
			
					@Override
					public void function(Shape3D shape) {
						shape.setName(CONSTELLATION_BAR);
						// The following works on the 2nd / top texture unit.
						Appearance app = shape.getAppearance();
						app.getTextureUnit(1); //Do not seem to be able to get written texture unit until we use it first
						try {
							// A null texture leaves texture unit 1 as it was.
							Texture2D texture = ImagePool.getImagePool().getTexture(bar.getImageTexture(), true);
							if (texture != null) {
								
								float factorU = bar.getUScale();
								float factorV = bar.getVScale();
								
								// The texture transform scales by the bar's U and V factors and
								// shifts by its U and V offsets, with Z left at scale 1 and offset
								// 0.
								Transform3D tform = new Transform3D();
								tform.setScale(factorU, factorV, 1.0f); // Not sure how to do 3d matrix
								tform.setTranslation((float)(bar.getUOffset()), (float)(bar.getVOffset()), 0f); // Not sure how to do 3d matrix
								
								TextureAttributes ta = Ice3dAppearance.getNewOrExistingTextureAttributes(TextureMode.COMBINE, MathLibraryConversions.toJavaTransform3D(tform));
		
								app.setTextureUnit(1,
									Ice3dAppearance.getNewOrExistingTextureUnit(texture, ta)
								);
							}
						} catch (IOException e) {
							// A failed image load is only logged; the shape keeps its appearance
							// without the extra texture and the other shapes are still processed.
							logger.error("Unable to load image file "+bar.getImageTexture());
						}
					}
					
				});
				// The bar group joins the result only after every one of its shapes has been
				// visited.
				group.addChild(barGroup);
			}
		}
	}
}
