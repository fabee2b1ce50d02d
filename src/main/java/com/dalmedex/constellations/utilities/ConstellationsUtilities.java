package com.dalmedex.constellations.utilities;

import com.dalmedex.constellations.entities.Bar;

import java.util.ArrayList;

public class ConstellationsUtilities {

	public static boolean isDependentOn(Bar startBar, Bar currentBar,
			Bar matchBar) {
		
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
			
			boolean result = isDependentOn(startBar, reference, matchBar);
			if(result){
				return true;//found recursively
			}
		}
		
		return false;

	}

}
