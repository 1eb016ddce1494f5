/*
 * Reports a PositionableLine as movable only when it is horizontal or vertical. The last line and
 * both orientation flags stay in fields between calls.
 */
package com.seltatro.sketch.relation.line;

public final class MovableCalc {
	private PositionableLine line;
	
	private boolean isHorzLine, isVertLine;
	
	public boolean isLineMovable(PositionableLine line){
		this.line = line;
		calcLineOrientation();
		return isHorzLine || isVertLine;
	}
	
	private void calcLineOrientation(){
		isHorzLine = line.isHorizontalLine();
		isVertLine = line.isVerticalLine();
	}
}
