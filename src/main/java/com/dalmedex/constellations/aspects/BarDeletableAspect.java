/*
 * Decides whether the user may delete a bar. It scans the bars under the same parent and refuses
 * when any other bar references this one, telling the user in a message dialog that names the
 * first dependent bar found.
 */
package com.dalmedex.constellations.aspects;

import com.dalmedex.constellations.entities.Bar;
import com.dalmedex.icebox.icecore.aspects.LegacyDeletableAspect;
import com.dalmedex.icebox.icecore.aspects.utilities.EntityClassFilter;
import com.dalmedex.icebox.icecore.aspects.utilities.NodeAspectUtilities;
import com.dalmedex.icebox.icecore.entity.IceEntity;

import java.util.Iterator;

import net.dirtt.icebox.IceBoxApp;
import net.dirtt.utilities.GuiUtilities;
import net.dirtt.utilities.IceOptionPane;

public class BarDeletableAspect extends LegacyDeletableAspect {
	
	@Override
	public boolean isUserDeletable() {
		boolean deletePossible = true;
		String dependency;
		
		dependency = "";
		final Bar bar = (Bar)getHost();
		IceEntity parent = NodeAspectUtilities.getParent(bar);
		// Siblings come through the parent, so the host bar itself is in this list and is skipped
		// below; a bar referencing itself never blocks deletion.
		Iterator<Bar> bars = NodeAspectUtilities.getFilteredChildren(parent, new EntityClassFilter(Bar.class)).iterator();
		while (bars.hasNext()) {
			Bar child = bars.next();
			if (child != bar) {
				if (child.references(bar)) {
					deletePossible = false;
					dependency = child.getId();
					break; //stop at first found dependency
				}
			}
		}
		// A final copy is needed because the anonymous Runnable below can only capture final
		// locals.
		final String finalDependency = dependency;
		
		if (!deletePossible) {
			// The dialog is handed to the event dispatch thread, and the return value does not
			// depend on anything the user does there.
			GuiUtilities.runInEventDispatchThread(new Runnable() {
				@Override
				public void run() {
					IceOptionPane.showMessageDialog(
							IceBoxApp.getAAppFrame(),
							"Unable to delete bar ('" + bar.getId() + "'), because others (like '" + finalDependency + "') are dependent on it. "
						);
				}
			});
		}
		
		return deletePossible;
	}


}
