/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.xmlFiles;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes XML elements to a stream, one tag a line; the caller closes elements in the order opened.
 */
public class XMLWriter
{
    private final Writer out;

    public XMLWriter(Writer out)
    {
        this.out = out;
    }

    public void writeElement(String name) throws IOException
    {
        out.write("<" + name + ">\n");
    }

    public void writeTextElement(String name, String text) throws IOException
    {
        out.write("<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">\n");
    }

    public void closeElement(String name) throws IOException
    {
        out.write("</" + name + ">\n");
    }
}
