/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main;

import com.dalmedex.icebox.canvas3d.contributors.BasicModel3DProvisionalDrawContributor;
import com.dalmedex.icebox.icecore.aspects.CleanModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.DefaultSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.Draw2DProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.Draw3DProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceAspect;
import com.dalmedex.icebox.icecore.aspects.IceDraw2DProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceDraw3DProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceSelectionProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.LegacyChildValidationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;
import com.dalmedex.icebox.icecore.entity.MutableTreeNodeEntity;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import net.dalmedex.icecore.basemodule.interfaces.lightweight.Paintable;
import net.dirtt.icebox.canvas2d.Ice2DNode;
import net.dirtt.icebox.ice3dviewer.Xith3DViewTransform;
import net.dirtt.icelib.main.interactive.InteractiveIntent;
import net.dirtt.utilities.PersistentFileManager;
import org.xith3d.scenegraph.Group;
import org.xith3d.scenegraph.TransformGroup;

/**
 * A host entity: a tree node with modification, selection and child-validation aspects, its
 * dimensions and centre, and a dirty flag per drawing listener. The root entity of a solution
 * holds that solution.
 */
public class EntityObject extends MutableTreeNodeEntity implements Paintable
{
    protected Solution solution;

    protected Group iceBranch;

    private ChildSolver childSolver;
    private float xDimension;
    private float yDimension;
    private float zDimension;
    private javax.vecmath.Point3f geometricCenter = new javax.vecmath.Point3f();
    private final Set<Integer> notDirtyListeners = new HashSet<Integer>();

    protected void createAspects()
    {
        putAspect(IceModificationProvisoryAspect.class, new CleanModificationProvisoryAspect());
        putAspect(IceSelectionProvisoryAspect.class, new DefaultSelectionProvisoryAspect());
        IceAspect childValidation = createChildValidationProvisoryAspect();
        if (childValidation != null)
        {
            putAspect(LegacyChildValidationProvisoryAspect.class, childValidation);
        }
        childSolver = createChildSolver();
        IceDraw2DProvisoryAspect draw2D = new Draw2DProvisoryAspect();
        populateDraw2DProvisoryAspect(draw2D);
        putAspect(IceDraw2DProvisoryAspect.class, draw2D);
        IceDraw3DProvisoryAspect draw3D = createDraw3DProvisoryAspect();
        populateDraw3DProvisoryAspect(draw3D);
        putAspect(IceDraw3DProvisoryAspect.class, draw3D);
    }

    public Solution getSolution()
    {
        IceEntity parent = NodeAspectUtilities.getParent(this);
        return parent == null ? solution : NodeAspectUtilities.getSolution(parent);
    }

    public Group getIceBranch()
    {
        return iceBranch;
    }

    public EntityObject getChild(Class<?> childClass, boolean flag)
    {
        for (IceEntity child : NodeAspectUtilities.getChildren(this))
        {
            if (childClass.isInstance(child))
            {
                return (EntityObject) child;
            }
        }
        return null;
    }

    public void setDescription(String description)
    {
    }

    public String getLayerName()
    {
        return getClass().getSimpleName();
    }

    public javax.vecmath.Matrix4f getEntWorldSpaceMatrix()
    {
        javax.vecmath.Matrix4f matrix = new javax.vecmath.Matrix4f();
        matrix.setIdentity();
        return matrix;
    }

    public boolean isModified()
    {
        return ((IceModificationProvisoryAspect) getAspect(IceModificationProvisoryAspect.class)).isModified();
    }

    public void setModified(boolean modified)
    {
        ((IceModificationProvisoryAspect) getAspect(IceModificationProvisoryAspect.class)).setModified(modified);
    }

    public void setDirty()
    {
        notDirtyListeners.clear();
    }

    public boolean isDirty(int listenerId)
    {
        return !notDirtyListeners.contains(listenerId);
    }

    public void setNotDirty(int listenerId)
    {
        notDirtyListeners.add(listenerId);
    }

    public void solve()
    {
        // A solved change is drawn again by every listener.
        if (isModified())
        {
            setDirty();
        }
        childSolver.solve();
        setModified(false);
    }

    public float getXDimension()
    {
        return xDimension;
    }

    public float getYDimension()
    {
        return yDimension;
    }

    public float getZDimension()
    {
        return zDimension;
    }

    public void setXDimension(float x)
    {
        xDimension = x;
    }

    public void setYDimension(float y)
    {
        yDimension = y;
    }

    public void setZDimension(float z)
    {
        zDimension = z;
    }

    public javax.vecmath.Point3f getGeometricCenterPointLocal()
    {
        return geometricCenter;
    }

    public void setGeometricCenterPointLocal(javax.vecmath.Point3f center)
    {
        geometricCenter = center;
    }

    protected void calculateLocalSpace()
    {
    }

    protected void calculateEntityParentSpaceMatrix()
    {
    }

    protected void calculateDimensionsCenterPoint()
    {
    }

    protected void calculateNamedData()
    {
    }

    protected void calculateBoundingRect()
    {
    }

    protected void calculateBoundingCube()
    {
    }

    protected void calculateShape()
    {
    }

    protected void calculateAllAssetTransforms()
    {
    }

    public void gatherRightClickActions(Solution solution, JPopupMenu rightClickMenu)
    {
    }

    public void cutFromTree2D()
    {
    }

    /**
     * Places the entity's 3D branch (the entity as its user data) under the view's root with the
     * view and the entity's world matrix, and has the 3D contributors draw into it again.
     */
    public void draw3D(Group view3dRoot, int listenerId)
    {
        if (iceBranch == null)
        {
            iceBranch = new TransformGroup();
            iceBranch.setUserData(this);
            view3dRoot.addChild(iceBranch);
        }
        ((TransformGroup) iceBranch).getTransform().getMatrix4f().mul(Xith3DViewTransform.getViewMatrix(), getEntWorldSpaceMatrix());
        for (BasicModel3DProvisionalDrawContributor contributor : ((Draw3DProvisoryAspect) getAspect(IceDraw3DProvisoryAspect.class)).getContributors())
        {
            contributor.contribute(this, iceBranch);
        }
    }

    protected void syncSelections()
    {
    }

    public boolean isUserDeletable()
    {
        return true;
    }

    public void writeFilesToXML(net.dirtt.xmlFiles.XMLWriter xmlWriter, boolean isRecursive, PersistentFileManager.FileWriter fileWriter) throws IOException
    {
    }

    protected void setFieldInfoFromXML(net.dalmedex.icebox.utilities.Node node, DefaultMutableTreeNode parentTreeNode, PersistentFileManager.FileReader reader)
    {
    }

    /**
     * How the file reader reaches setFieldInfoFromXML.
     */
    public void readFieldInfoFromXML(net.dalmedex.icebox.utilities.Node node, PersistentFileManager.FileReader reader)
    {
        setFieldInfoFromXML(node, null, reader);
    }

    protected ChildSolver createChildSolver()
    {
        return new ChildSolver(this);
    }

    protected IceAspect createChildValidationProvisoryAspect()
    {
        return null;
    }

    protected IceDraw3DProvisoryAspect createDraw3DProvisoryAspect()
    {
        return new Draw3DProvisoryAspect();
    }

    protected void populateDraw2DProvisoryAspect(IceDraw2DProvisoryAspect aspect)
    {
    }

    protected void populateDraw3DProvisoryAspect(IceDraw3DProvisoryAspect aspect)
    {
    }

    public void calculate()
    {
    }

    public Ice2DNode getIce2DNode()
    {
        return null;
    }

    public void destroy2DAsset()
    {
    }

    public boolean allowEmptyIceBranch()
    {
        return false;
    }

    public boolean isAuto3DShadow()
    {
        return false;
    }

    public net.dirtt.icelib.main.DrawMode[] getInsertionTypes()
    {
        return null;
    }

    public InteractiveIntent getInteractiveIntent(net.dirtt.icelib.main.DrawMode drawMode)
    {
        return null;
    }
}
