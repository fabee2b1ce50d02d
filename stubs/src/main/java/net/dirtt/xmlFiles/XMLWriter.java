/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.xmlFiles;

import java.io.IOException;

public class XMLWriter
{
    public void writeElement(String name) throws IOException
    {
    }

    public void writeTextElement(String name, String text) throws IOException
    {
    }

    public void closeElement(String name) throws IOException
    {
    }
}
