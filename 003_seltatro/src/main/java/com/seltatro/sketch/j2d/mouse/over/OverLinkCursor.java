/*
 * Keeps the diagram it is given and answers a cursor query for a point, returning null for every
 * point.
 */
package com.seltatro.sketch.j2d.mouse.over;

import com.seltatro.sketch.core.Diagram;

import java.awt.Cursor;
import java.awt.Point;

public final class OverLinkCursor {
	private Diagram diagram;

	public OverLinkCursor(Diagram diagram) {
		this.diagram = diagram;
	}

	public Cursor useMoveCursor(Point pt) {
		return null;
	}

}
