/*
 * Keeps one shared controller that holds the line and box link given to setLine, and for each
 * mouse point asks MovableCalc whether that line may move before a BoxedLineMoveChecker
 * repositions it and possibly switches edges.
 */
package com.seltatro.sketch.relation.line.move;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.relation.line.MovableCalc;
import com.seltatro.sketch.relation.line.PositionableLine;

import java.awt.geom.Point2D;

public final class LineMoveCtrl  {

	private static final LineMoveCtrl instance = new LineMoveCtrl();

	private final MovableCalc movableCalc = new MovableCalc();
	private PositionableLine line;
	private Point2D pt;
	private BoxLink boxLink;

	
	private LineMoveCtrl() {
	}
	
	public static LineMoveCtrl getInstance() {
		return instance;
	}

	public boolean moveLine(final Point2D mousePt) {
		pt = mousePt;
		// The point is stored even when the line is rejected.
		if (!isLineMovable()) {
			return false;
		}
		moveLineDisp();
		return true;
	}
	
	
	public PositionableLine getLine(){
		return line;
	}
	
	
	public void setLine(final PositionableLine line, BoxLink boxLink) {
		this.line = line;
		this.boxLink = boxLink;
	}
	
	private boolean isLineMovable() {
		return movableCalc.isLineMovable(line);
	}
	
	private void moveLineDisp() {
		
		// A fresh checker per call, since it keeps per-move box state in fields; its edge-switch
		// result is not passed on.
		BoxedLineMoveChecker lineMoveChecker = new BoxedLineMoveChecker();
		lineMoveChecker.setLineAfterChecking(boxLink, line, pt);

	}
}
