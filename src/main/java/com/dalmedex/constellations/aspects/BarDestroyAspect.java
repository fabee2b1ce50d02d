/*
 * Marks the bar's parent project as modified and then runs the inherited destroy; the parent is
 * read before the inherited destroy runs.
 */
package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.constellations.entities.Project;
import com.dalmedex.icebox.icecore.aspects.DefaultDestroyProvisoryAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;

public class BarDestroyAspect extends DefaultDestroyProvisoryAspect {

	@Override
	public void destroy() {
		Bar bar = (Bar) getHostEntity();
		
		Project project = (Project) NodeAspectUtilities.getParent(bar);
		project.setModified(true);
		
		super.destroy();
	}
}
