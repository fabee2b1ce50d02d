/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main;

import com.dalmedex.icebox.icecore.aspects.IceAspect;
import com.dalmedex.icebox.icecore.aspects.IceDraw2DProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceDraw3DProvisoryAspect;
import com.dalmedex.icebox.icecore.entity.IceEntity;
import java.io.IOException;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import net.dirtt.icebox.canvas2d.Ice2DNode;
import net.dirtt.icelib.main.interactive.InteractiveIntent;
import net.dirtt.utilities.PersistentFileManager;
import org.xith3d.scenegraph.Group;

public class EntityObject implements IceEntity
{
    protected Solution solution;

    protected Group iceBranch;

    public IceAspect getAspect(Class<? extends IceAspect> aspectInterface)
    {
        return null;
    }

    public IceAspect findAspect(Class<? extends IceAspect> aspectInterface)
    {
        return null;
    }

    protected void putAspect(Class<? extends IceAspect> aspectInterface, IceAspect aspect)
    {
    }

    public Solution getSolution()
    {
        return null;
    }

    public Group getIceBranch()
    {
        return null;
    }

    public EntityObject getChild(Class<?> childClass, boolean flag)
    {
        return null;
    }

    public void setDescription(String description)
    {
    }

    public String getLayerName()
    {
        return null;
    }

    public javax.vecmath.Matrix4f getEntWorldSpaceMatrix()
    {
        return null;
    }

    public boolean isModified()
    {
        return false;
    }

    public void setModified(boolean modified)
    {
    }

    public void setDirty()
    {
    }

    public boolean isDirty(int listenerId)
    {
        return false;
    }

    public void setNotDirty(int listenerId)
    {
    }

    public void solve()
    {
    }

    public float getXDimension()
    {
        return 0;
    }

    public float getYDimension()
    {
        return 0;
    }

    public float getZDimension()
    {
        return 0;
    }

    public void setXDimension(float x)
    {
    }

    public void setYDimension(float y)
    {
    }

    public void setZDimension(float z)
    {
    }

    public javax.vecmath.Point3f getGeometricCenterPointLocal()
    {
        return null;
    }

    public void setGeometricCenterPointLocal(javax.vecmath.Point3f center)
    {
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

    public void draw3D(Group view3dRoot, int listenerId)
    {
    }

    protected void syncSelections()
    {
    }

    public boolean isUserDeletable()
    {
        return false;
    }

    public void writeFilesToXML(net.dirtt.xmlFiles.XMLWriter xmlWriter, boolean isRecursive, PersistentFileManager.FileWriter fileWriter) throws IOException
    {
    }

    protected void setFieldInfoFromXML(net.dalmedex.icebox.utilities.Node node, DefaultMutableTreeNode parentTreeNode, PersistentFileManager.FileReader reader)
    {
    }

    protected ChildSolver createChildSolver()
    {
        return null;
    }

    protected IceAspect createChildValidationProvisoryAspect()
    {
        return null;
    }

    protected IceDraw3DProvisoryAspect createDraw3DProvisoryAspect()
    {
        return null;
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
