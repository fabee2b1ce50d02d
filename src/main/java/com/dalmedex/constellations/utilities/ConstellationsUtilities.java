package com.dalmedex.constellations.utilities;

import com.dalmedex.constellations.entities.Bar;

import java.util.ArrayList;
import java.util.Set;

public class ConstellationsUtilities {

	/**
	 * visited holds the bars already searched, so a cycle that misses startBar ends too.
	 */
	public static boolean isDependentOn(Bar startBar, Bar currentBar,
			Bar matchBar, Set<Bar> visited) {
		
		if(currentBar == matchBar){
			return false;
		}
		if(currentBar.references(matchBar)){
			return true;
		}
		// If matchBar references this bar, it is reported as not dependent.
		if(matchBar.references(currentBar)){
			return false;
		}
	
		ArrayList<Bar> references = new ArrayList<Bar>();
		currentBar.getReferences(references);
	
		for (int i=0;i<references.size();i++) {
			Bar reference = references.get(i);
			//skip the self reference.
			if (reference == currentBar) {
				continue;
			}
			// A path leading back to startBar is a cycle, so this stops recursion on cycles
			// through startBar.
			if(reference == startBar){
				return false;//circular dependency
			}
			if(!visited.add(reference)){
				continue;
			}
			
			boolean result = isDependentOn(startBar, reference, matchBar, visited);
			if(result){
				return true;//found recursively
			}
		}
		
		return false;

	}

}
