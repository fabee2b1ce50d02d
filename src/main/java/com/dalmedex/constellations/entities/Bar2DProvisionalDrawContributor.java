/*
 * Draws a Project entity's 2D form on a canvas container, and redraws only when the project
 * reports itself dirty for the given listener. When the project has Bar children, each bar's mesh
 * is moved into world space and all of them are combined into one light polyhedron mesh node.
 * Otherwise, if the project asks for it, a filled rectangle sized by its X and Y dimensions is
 * shown instead. Both nodes are kept in fields, so withdraw clears them before each redraw and on
 * detach, and the two getters return whatever was built last.
 */
package com.dalmedex.constellations.entities;

import com.dalmedex.icebox.canvas2d.contributors.Ice2DProvisionalDrawContributor;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;
import com.dalmedex.polyhedron.mesh.Ice2DLightPolyhedronMeshNode;
import com.dalmedex.polyhedron.mesh.PolyhedronMesh;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3f;

import net.dirtt.icebox.canvas2d.Ice2DContainer;
import net.dirtt.icebox.canvas2d.Ice2DNode;
import net.dirtt.icebox.canvas2d.Ice2DShapeNode;
import net.dirtt.icelib.main.SolutionSetting;

public class Bar2DProvisionalDrawContributor implements Ice2DProvisionalDrawContributor
{
    /**
     * Mesh node built from the bar meshes; null until contribute finds bars, and null again after
     * withdraw.
     */
    Ice2DLightPolyhedronMeshNode myNode = null;
    /**
     * Rectangle node for a project without bars; null again after withdraw.
     */
    private Ice2DShapeNode paintableNode = null;
    private Rectangle2D.Float rect;

    public void contribute(int listenerID, IceEntity entity, Ice2DContainer container, SolutionSetting currentSolutionSettings)
    {
        // The cast assumes the entity is a Project; any other entity throws ClassCastException
        // here.
        Project project = (Project)entity;

        if (project.isDirty(listenerID))
        {
            // Both old nodes are removed first, so a redraw never stacks a new node on the
            // previous one. A project that lost its bars, or no longer asks for the empty drawing,
            // ends with nothing shown.
            withdraw(entity);

            // Check if project has bars
            int barCount = NodeAspectUtilities.getFilteredChildCount(project, new EntityClassFilter(Bar.class));

            if (barCount > 0)
            {
                // Have bars, so draw them
                ArrayList<PolyhedronMesh> barMeshes = new ArrayList<PolyhedronMesh>();

                Iterable<Bar> barList = NodeAspectUtilities.getFilteredChildren(project, new EntityClassFilter(Bar.class));

                for(Bar bar : barList)
                {
                    // A bar whose mesh is null is skipped, so the final array can be shorter than
                    // barCount, or even empty.
                    PolyhedronMesh mesh = bar.createPolyhedronMesh();

                    if (mesh != null)
                    {
                        mesh.set2DDrawStyle(PolyhedronMesh.DrawStyle.SolidWithLines);

                        // Each mesh is transformed by the project's world matrix, so the combined
                        // node holds world-space geometry rather than project-local coordinates.
                        Matrix4d world = new Matrix4d(project.getEntWorldSpaceMatrix());

                        // Transform mesh into world coordinates
                        mesh.transform(world);

                        barMeshes.add(mesh);
                    }
                }

                // toArray fills this presized array in the order the bars were iterated.
                PolyhedronMesh[] meshes = new PolyhedronMesh[barMeshes.size()];

                barMeshes.toArray(meshes);

                myNode = new Ice2DLightPolyhedronMeshNode(project, meshes, -1, -1, project.getLayerName());
                myNode.setSingleLinePickable(true);

                container.add(myNode);                
            }
            else if (project.drawNoBars())
            {
            	Point3f p = project.getGeometricCenterPointLocal();
            	
            	// The rectangle is centred on the local geometric centre. For example, centre (10,
            	// 4) with X dimension 6 and Y dimension 2 gives a rectangle from x=7, y=3, of
            	// width 6 and height 2. The node's world matrix then places it.
            	rect = new Rectangle2D.Float(p.x - (project.getXDimension()*.5f), 
            								p.y - (project.getYDimension()*.5f), 
            								project.getXDimension(), 
            								project.getYDimension());
            	
            	if(paintableNode == null)
            	{            		
	    	        paintableNode = new Ice2DShapeNode(
	    	        			project.getLayerName(), 
	    	        			project, 
	    	        			project.getEntWorldSpaceMatrix(),
	    	        			rect);
	    	        
	    	        paintableNode.setColor(Color.GRAY);
	    	        paintableNode.setStroke(1f);
	    	        paintableNode.setFillOpacity(0.75f);
	    	        paintableNode.setSelectedStroke(2f);

            	}
            	else
            	{
            		paintableNode.setShape(rect);
            		paintableNode.setMatrix(project.getEntWorldSpaceMatrix());
            	}
    	        
    	        // These settings run on both branches, so a reused node gets them too.
    	        paintableNode.setPseudoMoveable(true);
    	        
    	        Color color = new Color(255, 225, 200);
    	        paintableNode.setFillColor(color);

        		// The containment check keeps a reused node from being added to the container
        		// twice.
        		if (!container.containsNode(paintableNode))
                {
                    container.add(paintableNode);
                }

            }
            
            // And finally reset dirty flag
            project.setNotDirty(listenerID);
        }
    }

    public void detach(IceEntity entity)
    {
        withdraw(entity);
    }

    /**
     * Detaches each node from its parent and drops the reference; calling it again does nothing,
     * because both fields are then null.
     */
    public void withdraw(IceEntity entity)
    {
        if (myNode != null)
        {
            myNode.removeFromParent();
            myNode = null;
        }

        if (paintableNode != null)
        {
            paintableNode.removeFromParent();
            paintableNode = null;
        }

    }

    /**
     * Null when the last contribute drew no bars, or after withdraw.
     */
    public Ice2DNode getMesh2DNode()
    {
        return myNode;
    }

    public Ice2DNode getPaintable2DNode()
    {
        return paintableNode;
    }
}
