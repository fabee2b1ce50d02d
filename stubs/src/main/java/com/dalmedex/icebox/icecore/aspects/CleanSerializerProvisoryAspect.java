/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.entity.IceEntity;
import java.io.IOException;
import java.util.Map;

/**
 * Base of the entities' serializers: the host writes an entity's class and id itself, a subclass
 * writes and reads its own fields.
 */
public class CleanSerializerProvisoryAspect extends HostedAspect implements IceSerializerProvisoryAspect
{
    public CleanSerializerProvisoryAspect(Map<Class<? extends IceAspect>,IceAspect> aspects)
    {
    }

    public void writeToXML(IceSerializerProvisoryWriteContext context) throws IOException
    {
        writeFieldsToXML(context);
    }

    public void readFieldsFromXML(IceSerializerProvisoryReadContext context, IceEntity sourceEntity) throws IOException
    {
    }

    protected void writeFieldsToXML(IceSerializerProvisoryWriteContext context) throws IOException
    {
    }
}
