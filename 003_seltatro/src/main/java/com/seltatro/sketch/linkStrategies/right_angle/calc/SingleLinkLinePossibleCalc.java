package com.seltatro.sketch.linkStrategies.right_angle.calc;

import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * quick helper class used to determine 
 * if a single link line exists between two shapes.
 *
 */
public final class SingleLinkLinePossibleCalc {

	public SingleLinkLinePossibleCalc() {
		
	}

	/**
	 * true if the projected line point of the transitioned box lies within the single link line zone.
	 * 
	 */
	public boolean isSingleLinkLinePossible(final Rectangle2D singleLinkLineZone, final LinkRect transitionedBox, final Edge oldEdge, final Edge newEdge) {

		ProjectedLinePointCalc projectedLinePointCalc = new ProjectedLinePointCalc();
		// a null point from a mismatched edge pair is passed straight to contains, so callers must
		// supply a perpendicular pair of edges.
		Point2D projectLinePoint = projectedLinePointCalc.getProjectedLinePoint(transitionedBox, oldEdge, newEdge);
		
		return singleLinkLineZone.contains(projectLinePoint);
	}
}
