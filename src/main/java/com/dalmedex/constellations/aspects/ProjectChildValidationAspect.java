/*
 * Lets a project destroy any child except a Bar, for which allowDestructionOf returns false.
 */
package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.icebox.icecore.aspects.LegacyChildValidationProvisoryAspect;
import com.dalmedex.icebox.icecore.entity.IceEntity;

public class ProjectChildValidationAspect extends LegacyChildValidationProvisoryAspect{
	
	public boolean allowDestructionOf(IceEntity child) {
		boolean allowDestruction = true;
		if(child instanceof Bar) {
			allowDestruction = false;
		}
		
		return allowDestruction;
	}

}
