/*
 * Wraps a SimplePolygonEntity in the interactive polygon intent, passing null as the second
 * argument and setting the minimum point count to one.
 */
package com.dalmedex.constellations.ui;

import com.dalmedex.simplepolygon.InteractivePolygonEntityIntent;
import com.dalmedex.simplepolygon.SimplePolygonEntity;

public class InteractiveConstellationsIntent extends InteractivePolygonEntityIntent {
	public InteractiveConstellationsIntent(SimplePolygonEntity entity) {
		super(entity, null);
		setMinPoints(1);
	}
}
