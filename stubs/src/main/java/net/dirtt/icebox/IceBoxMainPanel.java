/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox;

import com.dalmedex.icebox.canvas2d.contributors.Ice2DProvisionalDrawContributor;
import com.dalmedex.icebox.icecore.aspects.Draw2DProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceDraw2DProvisoryAspect;
import com.dalmedex.simplepolygon.InteractivePolygonEntityIntent;
import com.dalmedex.simplepolygon.SimplePolygon;
import com.dalmedex.simplepolygon.SimplePolygonEntity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.dirtt.icebox.canvas2d.ICEEventQueue;
import net.dirtt.icebox.canvas2d.Ice2DContainer;
import net.dirtt.icebox.canvas2d.IceQueueExecutable;
import net.dirtt.icebox.ice3dviewer.ControlView3D;
import net.dirtt.icelib.events.DataModelChangedEvent;
import net.dirtt.icelib.events.DataModelListener;
import net.dirtt.icelib.main.DrawMode;
import net.dirtt.icelib.main.EntityObject;
import net.dirtt.icelib.main.Solution;

/**
 * The main panel: the solution, its plan view and its 3D view, drawn again on every model event.
 */
public class IceBoxMainPanel extends JPanel implements DataModelListener
{
    private final Solution solution = new Solution();
    private final Ice2DContainer planView = new Ice2DContainer();
    private final ControlView3D view3D = new ControlView3D();
    private int listenerId = 1;

    public IceBoxMainPanel()
    {
        super(new BorderLayout());
        planView.setPreferredSize(new Dimension(480, 360));
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, planView, view3D), BorderLayout.CENTER);
        solution.addDataModelListener(this);
    }

    public Solution getSolution()
    {
        return solution;
    }

    /**
     * The drawing tool: the entity's intent asks for its minimum number of points, the entity
     * filters them, and on the ICE event queue the outline goes to the entity, the solution is
     * solved and drawn. Returns false when too few points are left.
     */
    public boolean drawPolygonEntity(final SimplePolygonEntity entity, LinkedList<javax.vecmath.Point3f> points)
    {
        InteractivePolygonEntityIntent intent = (InteractivePolygonEntityIntent) entity.getInteractiveIntent(DrawMode.DRAW);
        entity.filterPolygonPoints(points);
        if (points.size() < intent.getMinPoints())
        {
            return false;
        }
        final SimplePolygon polygon = new SimplePolygon(points);
        solution.add(entity);
        ICEEventQueue.scheduleEvent(new IceQueueExecutable("Draw " + entity.getId())
        {
            public void executeTask()
            {
                entity.transferPolygonDataToPolygon(polygon);
                solution.solve();
                solution.fireModelEvents();
            }
        });
        return true;
    }

    /**
     * Draws every root entity in the plan view and in the 3D view.
     */
    public void dataModelChanged(DataModelChangedEvent e)
    {
        for (EntityObject root : solution.getRoots())
        {
            IceDraw2DProvisoryAspect draw2D = (IceDraw2DProvisoryAspect) root.getAspect(IceDraw2DProvisoryAspect.class);
            for (Ice2DProvisionalDrawContributor contributor : ((Draw2DProvisoryAspect) draw2D).getContributors())
            {
                contributor.contribute(listenerId, root, planView, null);
            }
            root.draw3D(view3D.getRoot(), listenerId);
        }
        planView.repaint();
    }

    public void setListenerId(int newListenerId)
    {
        listenerId = newListenerId;
    }

    public int getListenerId()
    {
        return listenerId;
    }

    public int getStage()
    {
        return 0;
    }
}
