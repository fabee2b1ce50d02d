/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main;

import java.util.HashMap;
import java.util.Map;

/**
 * An option of a type: its attribute values by attribute id.
 */
public class OptionObject
{
    private final Map<String, String> attributeValues = new HashMap<String, String>();

    public void setAttributeValue(String attributeId, String value)
    {
        attributeValues.put(attributeId, value);
    }

    public String getAttributeValue(String attributeId)
    {
        return attributeValues.get(attributeId);
    }
}
