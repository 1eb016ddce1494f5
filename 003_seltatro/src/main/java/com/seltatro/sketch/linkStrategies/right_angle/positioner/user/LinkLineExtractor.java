package com.seltatro.sketch.linkStrategies.right_angle.positioner.user;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.core.IRawLineSource;
import com.seltatro.sketch.relation.line.LineRole;
import com.seltatro.sketch.relation.line.PositionableLine;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the lines within a link when a PositionableLine is found
 * and skips non-positionableLines
 *
 *
 */

public final class LinkLineExtractor {

	public LinkLineExtractor() {

	}

	/**Returns the positionable lines contained within the link.
	 *
	 * @param boxLink
	 * @return List of all positionable lines in the boxLink
	 */

	public List<PositionableLine> getPositionableLines(BoxLink boxLink) {
		/* note: raw lines replace shapes */
		List<? extends Shape> shapes = boxLink instanceof IRawLineSource ?
				((IRawLineSource)boxLink).getRawLines() : boxLink.getShapes();
		// A new list on every call, so callers may modify it without touching the link.
		List<PositionableLine> positionableLines = new ArrayList<PositionableLine>();

		for(Shape shape : shapes)
			if(shape instanceof PositionableLine)
				positionableLines.add((PositionableLine) shape);

		return positionableLines;
	}

	public static void extractLines(List<? extends Shape> shapes, List<Line2D> targetList) {
		// The target list is emptied first, so previous contents are always discarded, even when
		// no shape is a Line2D.
		targetList.clear();

		for (Shape shape : shapes) {
			if(shape instanceof Line2D)
				targetList.add((Line2D)shape);
		}
	}

	public PositionableLine getParentLine(BoxLink link) {
		return getLineByRole(link, LineRole.PARENT_LINE);
	}

	public PositionableLine getChildLine(BoxLink link) {
		return getLineByRole(link, LineRole.CHILD_LINE);
	}

	/**
	 * Only the PositionableLine shapes of the link are searched.
	 *
	 * @param link
	 * @param lineRole
	 * @return the first line with the given role, or null if none matches
	 */

	private PositionableLine getLineByRole(BoxLink link, LineRole lineRole) {
		// Reuses getPositionableLines, so a raw line source is searched instead of the link's
		// shapes.
		for(PositionableLine line : getPositionableLines(link))
			if(line.getLineRole().equals(lineRole))
				return line;

		return null;
	}
}
