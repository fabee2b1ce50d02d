/*
 * A typeable entity for a beams finish whose id, type and option are set through its constructor.
 * Cloning, solving and editor changes all pass through to TypeableEntity, and solving adds an
 * option refresh when the entity is modified.
 */
package com.dalmedex.constellations.entities;

import java.util.Collection;

import net.dirtt.icelib.main.OptionObject;
import net.dirtt.icelib.main.TypeObject;
import net.dirtt.icelib.main.TypeableEntity;
import net.dirtt.icelib.ui.attribute.explorer.ui.entity.PossibleValue;
import net.dirtt.icelib.ui.attribute.explorer.utility.InheritanceTypes;

public class BeamsFinish extends TypeableEntity
{
	public BeamsFinish(String id, TypeObject newType, OptionObject newOption)
	{
		super(id, newType, newOption);
	}

	public Object clone()
	{
		// The new instance gets the same id, current type and current option; buildClone then lets
		// the superclass copy the rest onto it.
		return buildClone(new BeamsFinish(getId(), getCurrentType(), getCurrentOption()));
	}

	public BeamsFinish buildClone(BeamsFinish newObject)
	{
		super.buildClone(newObject);

		return newObject;
	}

	public void solve()
	{
		// Only a modified finish refreshes its option and checks its child types. The superclass
		// solve runs either way, after those steps.
		if (isModified())
		{
			modifyCurrentOption();
			validateChildTypes();
		}

		super.solve();
	}

	/**
	 * Deal with the change the user made to the node here.
	 */
	public void applyChangesFromEditor(
			String attrID,
			PossibleValue newValue,
			Collection<PossibleValue> oldValues,
			Collection<String> categories,
			String catalogName,
			InheritanceTypes.INHERITANCE editorMode)
	{
		super.applyChangesFromEditor(attrID, newValue, oldValues, categories, catalogName, editorMode);
	}

}
