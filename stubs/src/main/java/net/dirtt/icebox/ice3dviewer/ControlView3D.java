/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icebox.ice3dviewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.Timer;

import net.dalmedex.icecore.plugin.PluginManager;
import net.dalmedex.icecore.plugin.systemInterfaces.Ice3DBottomToolBarButtonAdapter;
import net.dalmedex.icecore.plugin.systemInterfaces.IceMain3dViewAdapter;

import org.xith3d.render.Canvas3D;
import org.xith3d.scenegraph.Group;
import org.xith3d.scenegraph.TextureUnit;
import org.xith3d.scenegraph.View;

/**
 * The 3D view: a canvas panel that takes the mouse, the bottom toolbar built from the registered
 * plug-in adapters, and a render loop that calls the registered 3D view adapters. Nothing is
 * drawn: the scene graph under getRoot() is plain data.
 */
public class ControlView3D extends JPanel
{
    private static ControlView3D instance;
    private static final TextureUnit GRADIENT_TEXTURE = new TextureUnit();

    private final JPanel canvasPanel = new JPanel();
    private final JToolBar bottomToolBar = new JToolBar();
    private final Group root = new Group();
    private final View view = new View();
    private final Canvas3D canvas = new Canvas3D(view, 480, 360);

    public ControlView3D()
    {
        super(new BorderLayout());
        canvasPanel.setPreferredSize(new Dimension(canvas.getWidth(), canvas.getHeight()));
        add(canvasPanel, BorderLayout.CENTER);
        add(bottomToolBar, BorderLayout.SOUTH);
        instance = this;
        for (Ice3DBottomToolBarButtonAdapter adapter : PluginManager.getIce3DBottomToolBarButtonAdapters())
        {
            addBottomToolBar(adapter);
        }
        new Timer(40, event -> renderFrame()).start();
    }

    /**
     * One pass of the render loop.
     */
    public void renderFrame()
    {
        for (IceMain3dViewAdapter adapter : PluginManager.getMain3dViewCustomizer().getIceMain3dViewAdapters())
        {
            if (adapter.requiresViewUpdate())
            {
                adapter.update();
            }
            if (adapter.requiresSceneGraphUpdate())
            {
                adapter.updateSceneGraph(root);
            }
        }
    }

    public void addBottomToolBar(Ice3DBottomToolBarButtonAdapter adapter)
    {
        for (JComponent component : adapter.buildIce3DBottomToolBars(this))
        {
            bottomToolBar.add(component);
        }
    }

    public static ControlView3D getAnInstance()
    {
        return instance;
    }

    public static TextureUnit getGradienTexture()
    {
        return GRADIENT_TEXTURE;
    }

    public Component getCanvasListener()
    {
        return canvasPanel;
    }

    public Group getRoot()
    {
        return root;
    }

    public View getView()
    {
        return view;
    }

    public Canvas3D getCanvas()
    {
        return canvas;
    }
}
