/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import com.dalmedex.icebox.icecore.entity.IceEntity;
import java.io.IOException;

/**
 * Writes and reads the fields of its host entity.
 */
public interface IceSerializerProvisoryAspect extends IceAspect
{
    void writeToXML(IceSerializerProvisoryWriteContext context) throws IOException;

    void readFieldsFromXML(IceSerializerProvisoryReadContext context, IceEntity sourceEntity) throws IOException;
}
