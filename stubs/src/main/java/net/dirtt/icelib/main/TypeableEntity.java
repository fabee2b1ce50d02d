/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dirtt.icelib.main;

import java.util.Collection;
import net.dirtt.icelib.ui.attribute.explorer.ui.entity.PossibleValue;
import net.dirtt.icelib.ui.attribute.explorer.utility.InheritanceTypes;

public class TypeableEntity extends EntityObject
{
    protected TypeObject currentType;

    protected OptionObject currentOption;

    private final String id;

    public TypeableEntity(String id, TypeObject newType, OptionObject newOption)
    {
        this.id = id;
        currentType = newType;
        currentOption = newOption;
    }

    public String getId()
    {
        return id;
    }

    public TypeObject getCurrentType()
    {
        return currentType;
    }

    public OptionObject getCurrentOption()
    {
        return currentOption;
    }

    public void buildClone(TypeableEntity newObject)
    {
    }

    public void modifyCurrentOption()
    {
    }

    public void validateChildTypes()
    {
    }

    public String getAttributeValueAsString(String attributeId)
    {
        return currentOption.getAttributeValue(attributeId);
    }

    public float getAttributeValueAsFloat(String attributeId)
    {
        return 0;
    }

    public void applyChangesFromEditor(String attrID, PossibleValue newValue, Collection<PossibleValue> oldValues, Collection<String> categories, String catalogName, InheritanceTypes.INHERITANCE editorMode)
    {
    }
}
