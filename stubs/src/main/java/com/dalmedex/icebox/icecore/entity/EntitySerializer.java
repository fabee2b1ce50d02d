/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.entity;

import com.dalmedex.icebox.icecore.aspects.BasicIdAspect;
import com.dalmedex.icebox.icecore.aspects.IceAspect;
import com.dalmedex.icebox.icecore.aspects.IceAspectSerialization;
import com.dalmedex.icebox.icecore.aspects.IceIdAspect;
import com.dalmedex.icebox.icecore.aspects.IceSerializerProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

import java.io.IOException;
import java.util.Map;

import net.dalmedex.icebox.utilities.IDPool;
import net.dalmedex.icebox.utilities.Node;
import net.dalmedex.icebox.utilities.NodeList;
import net.dalmedex.icecore.plugin.PluginManager;
import net.dirtt.icelib.main.EntityObject;
import net.dirtt.icelib.main.OptionObject;
import net.dirtt.icelib.main.TypeObject;
import net.dirtt.icelib.main.TypeableEntity;
import net.dirtt.utilities.PersistentFileManager;
import net.dirtt.xmlFiles.XMLWriter;
import net.dirtt.xmlFiles.XmlFileUtilities;

/**
 * An entity in a file: an "entity" element holding its class, its id (and for a typeable entity
 * the classes of its type and option), what writeFilesToXML and its serializer aspect write, an
 * "aspect" element for each aspect that serializes itself, then its children.
 */
public class EntitySerializer
{
    public static void write(IceEntity entity, XMLWriter writer, PersistentFileManager.FileWriter fileWriter) throws IOException
    {
        MutableTreeNodeEntity treeEntity = (MutableTreeNodeEntity) entity;
        IceSerializerProvisoryWriteContext context = new IceSerializerProvisoryWriteContext(writer);
        writer.writeElement("entity");
        writer.writeTextElement("class", entity.getClass().getName());
        if (entity instanceof TypeableEntity)
        {
            TypeableEntity typeable = (TypeableEntity) entity;
            writer.writeTextElement("id", typeable.getId());
            if (typeable.getCurrentType() != null)
            {
                writer.writeTextElement("type", typeable.getCurrentType().getClass().getName());
            }
            if (typeable.getCurrentOption() != null)
            {
                writer.writeTextElement("option", typeable.getCurrentOption().getClass().getName());
            }
        }
        else if (entity.getAspect(IceIdAspect.class) != null)
        {
            writer.writeTextElement("id", ((IceIdAspect) entity.getAspect(IceIdAspect.class)).getId());
        }
        if (entity instanceof EntityObject)
        {
            ((EntityObject) entity).writeFilesToXML(writer, true, fileWriter);
        }
        IceSerializerProvisoryAspect serializer = treeEntity.getSerializerAspect(treeEntity.getAspects());
        if (serializer != null)
        {
            serializer.writeToXML(context);
        }
        for (Map.Entry<Class<? extends IceAspect>, IceAspect> aspect : treeEntity.getAspects().entrySet())
        {
            if (aspect.getValue() instanceof IceAspectSerialization)
            {
                writer.writeElement("aspect");
                writer.writeTextElement("interface", aspect.getKey().getName());
                writer.writeTextElement("class", aspect.getValue().getClass().getName());
                ((IceAspectSerialization) aspect.getValue()).writeAspectToXML(context, aspect.getKey());
                writer.closeElement("aspect");
            }
        }
        for (IceEntity child : NodeAspectUtilities.getChildren(entity))
        {
            write(child, writer, fileWriter);
        }
        writer.closeElement("entity");
    }

    /**
     * Makes the entity of an "entity" element with its children. An id read keeps its number out
     * of the IDPool.
     */
    public static IceEntity read(Node node, PersistentFileManager.FileReader reader) throws IOException
    {
        String id = XmlFileUtilities.getStringValueFromXML("id", node, null);
        Class<?> entityClass = forName(XmlFileUtilities.getStringValueFromXML("class", node, null));
        MutableTreeNodeEntity entity;
        if (TypeableEntity.class.isAssignableFrom(entityClass))
        {
            entity = (MutableTreeNodeEntity) make(entityClass, new Class<?>[] { String.class, TypeObject.class, OptionObject.class }, id,
                    make(XmlFileUtilities.getStringValueFromXML("type", node, null)),
                    make(XmlFileUtilities.getStringValueFromXML("option", node, null)));
        }
        else
        {
            entity = (MutableTreeNodeEntity) make(entityClass, new Class<?>[0]);
            if (id != null)
            {
                entity.putAspect(IceIdAspect.class, new BasicIdAspect(id));
                String number = id.substring(id.replaceAll("\\d+$", "").length());
                if (!number.isEmpty())
                {
                    IDPool.getIDPool().reserveId(Integer.parseInt(number));
                }
            }
        }
        if (entity instanceof EntityObject)
        {
            ((EntityObject) entity).readFieldInfoFromXML(node, reader);
        }
        IceSerializerProvisoryAspect serializer = entity.getSerializerAspect(entity.getAspects());
        if (serializer != null)
        {
            serializer.readFieldsFromXML(new IceSerializerProvisoryReadContext(node), entity);
        }
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (child.getNodeName().equals("aspect"))
            {
                Class<? extends IceAspect> aspectInterface = forName(XmlFileUtilities.getStringValueFromXML("interface", child, null)).asSubclass(IceAspect.class);
                IceAspect aspect = (IceAspect) make(XmlFileUtilities.getStringValueFromXML("class", child, null));
                entity.putAspect(aspectInterface, aspect);
                ((IceAspectSerialization) aspect).readAspectFromXML(new IceSerializerProvisoryReadContext(child), aspectInterface);
            }
            else if (child.getNodeName().equals("entity"))
            {
                NodeAspectUtilities.addEntityToParent(read(child, reader), entity);
            }
        }
        return entity;
    }

    private static Class<?> forName(String className) throws IOException
    {
        try
        {
            return PluginManager.getIceClassInstantiator().forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new IOException(e);
        }
    }

    /**
     * An object of the named class from its no-argument constructor, or null for no name.
     */
    private static Object make(String className) throws IOException
    {
        return className == null ? null : make(forName(className), new Class<?>[0]);
    }

    private static Object make(Class<?> objectClass, Class<?>[] parameterTypes, Object... arguments) throws IOException
    {
        try
        {
            return objectClass.getConstructor(parameterTypes).newInstance(arguments);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IOException(e);
        }
    }
}
