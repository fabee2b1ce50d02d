/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.utilities;

import com.dalmedex.icebox.icecore.entity.EntitySerializer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import net.dalmedex.icebox.utilities.Node;
import net.dalmedex.icebox.utilities.NodeList;
import net.dirtt.icelib.main.EntityObject;
import net.dirtt.icelib.main.Solution;
import net.dirtt.xmlFiles.XMLWriter;

/**
 * Saves a solution to an XML file, a "solution" element holding its root entities with their
 * children, and loads such a file into a new solution.
 */
public class PersistentFileManager
{
    public static class FileWriter
    {
    }

    public static class FileReader
    {
    }

    public static void save(Solution solution, File file) throws IOException
    {
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8))
        {
            XMLWriter writer = new XMLWriter(out);
            writer.writeElement("solution");
            for (EntityObject root : solution.getRoots())
            {
                EntitySerializer.write(root, writer, new FileWriter());
            }
            writer.closeElement("solution");
        }
    }

    public static Solution load(File file) throws IOException
    {
        Node root;
        try
        {
            root = new Node(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
        Solution solution = new Solution();
        NodeList entities = root.getChildNodes();
        for (int i = 0; i < entities.getLength(); i++)
        {
            if (entities.item(i).getNodeName().equals("entity"))
            {
                solution.add((EntityObject) EntitySerializer.read(entities.item(i), new FileReader()));
            }
        }
        return solution;
    }
}
