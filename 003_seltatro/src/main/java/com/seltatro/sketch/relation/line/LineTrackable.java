/*
 * Declares a lookup from a point to a Line2D that contains it.
 */
package com.seltatro.sketch.relation.line;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public interface LineTrackable {
	Line2D getContainingLine(Point2D pt);
}
