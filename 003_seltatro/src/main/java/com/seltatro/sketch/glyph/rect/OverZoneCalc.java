package com.seltatro.sketch.glyph.rect;

import com.seltatro.sketch.object.Zone;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Tells whether a rectangle lies over any of a diagram's zones.
 */
public final class OverZoneCalc {

	private OverZoneCalc() {
	}

	/**
	 * True when the bounds overlap at least one zone's rectangle.
	 */
	public static boolean isOverZone(Rectangle2D bounds, List<Zone> zones) {
		// An empty list gives false. Bounds that only touch a zone's edge share no inside area, so
		// they do not count.
		for (Zone zone : zones) {
			if (bounds.intersects(zone.getBounds())) {
				return true;
			}
		}
		return false;
	}
}
