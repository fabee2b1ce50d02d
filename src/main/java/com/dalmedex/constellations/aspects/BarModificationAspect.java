/*
 * Marking a bar modified also marks its parent project dirty and asks the project to update the
 * bars that depend on this one. setModifiedDirectly only sets the bar's own flag.
 */
package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.icebox.icecore.aspects.CleanModificationProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.IceNodeAspect;
import com.dalmedex.icebox.icecore.entity.IceEntity;

public class BarModificationAspect extends CleanModificationProvisoryAspect {

	@Override
	public void setModified(boolean modified) {
		super.setModified(modified);
		// Clearing the flag never touches the parent.
		if(modified){
			IceEntity host = getHostEntity();
			IceNodeAspect nodeAspect = (IceNodeAspect) host.getAspect(IceNodeAspect.class);
			Project parent = (Project) nodeAspect.getParent();
			// A bar with no parent only sets its own flag.
			if(parent != null){
				parent.setDirty();
				parent.modifyDependentBars((Bar) host);
			}
		}
	}
	
	/**
	 * To prevent the reverberation effect occurring when modifying bars.
	 * @param modified
	 */
	public void setModifiedDirectly(boolean modified) {
		super.setModified(modified);
	}
}
