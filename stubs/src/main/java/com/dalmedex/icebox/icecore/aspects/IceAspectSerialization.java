/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package com.dalmedex.icebox.icecore.aspects;

import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryReadContext;
import com.dalmedex.icebox.icecore.aspects.contexts.IceSerializerProvisoryWriteContext;
import java.io.IOException;
import java.util.Collection;

public interface IceAspectSerialization
{
    void readAspectFromXML(IceSerializerProvisoryReadContext context, Class<? extends IceAspect> expectedInterface) throws IOException;

    Collection<Class<? extends IceAspect>> getReadAspectDependencies();

    void writeAspectToXML(IceSerializerProvisoryWriteContext context, Class<? extends IceAspect> expectedInterface) throws IOException;
}
