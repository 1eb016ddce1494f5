package com.seltatro.sketch.linkStrategies.right_angle.calc;

import java.awt.geom.Rectangle2D;

/**
 * there are currently two boxes. This calc is used to determine if it is possible
 * to have a line that does not require going behind a holding box, from one side.
 * <br><br>
 * 
 * the two boxes are named A and B rather than Lead and Follower.
 *
 */
public final class SingleLinkLineZoneCalc {

	private Rectangle2D boxA;
	
	private Rectangle2D boxB; 

	/**
	 * would contain an empty area between the two boxes.
	 */
	private Rectangle2D zone;
	
	private boolean overlapFound = false;
	
	private double aMinX;
	
	private double aMaxX;
	
	private double bMinX;
	
	private double bMaxX;
	
	private double aMinY;
	
	private double aMaxY;
	
	private double bMinY;
	
	private double bMaxY;
	
	private double zoneMinX;
	
	private double zoneMaxX;
	
	private double zoneMinY;
	
	private double zoneMaxY;
	
	public SingleLinkLineZoneCalc() {
	
	}

	/**
	 * returns the zone between the two boxes, or null if there is none.
	 */
	public Rectangle2D getSingleLineZone(final Rectangle2D boxA, final Rectangle2D boxB) {
		
		// the reset is needed because the instance is reused; without it a zone from the previous
		// call could be returned.
		reset();
		
		this.boxA = boxA;
		this.boxB = boxB;
		
		loadValues();
		calcZoneDimensions();
		
		return zone;
	}
	
	public boolean getSingleLineZoneExists(final Rectangle2D boxA, final Rectangle2D boxB) {
		
		Rectangle2D singleLineZone = getSingleLineZone(boxA, boxB);
		
		return singleLineZone != null;
	}
	
	private void loadValues() {
		
		aMinX = boxA.getMinX();
		aMaxX = boxA.getMaxX();
		
		bMinX = boxB.getMinX();
		bMaxX = boxB.getMaxX();
		
		aMinY = boxA.getMinY();
		aMaxY = boxA.getMaxY();
		
		bMinY = boxB.getMinY();
		bMaxY = boxB.getMaxY();
	}
	
	private void reset() {
		
		overlapFound = false;
		
		zone = null;
		
		zoneMinX = 0d;
		zoneMaxX = 0d;
		
		zoneMinY = 0d;
		zoneMaxY = 0d;			
	}
	
	/**
	 * checks for an overlap along x first, and along y only if none was found.
	 */
	private void calcZoneDimensions() {
		
		// x overlap is checked before y, so boxes that overlap on both axes get the vertical gap
		// zone.
		calcOverlapX();
		
		if (!overlapFound) {
			
			calcOverlapY();
		}
	}
	
	private void calcOverlapX() {
		
		// a's min x within b's range
		if (isInBetween(aMinX, bMinX, bMaxX)) {
			
			calcZoneValuesForXOverlap(aMinX);
			return;
		}
		
		// b's min x within a's range
		else if (isInBetween(bMinX, aMinX, aMaxX)) {
			
			calcZoneValuesForXOverlap(bMinX);
			return;
		}
		
		else if (overlapFound) {
			
			zoneMaxX = Math.min(aMaxX, bMaxX);
		}
		
	}
	
	/**
	 * checks for an overlap along the y axis.
	 */
	private void calcOverlapY() {
		
		// a's min y within b's range
		if (isInBetween(aMinY, bMinY, bMaxY)) {
			
			calcZoneValuesForYOverlap(aMinY);
			return;
		}
		
		// b's min y within a's range
		else if (isInBetween(bMinY, aMinY, aMaxY)) {
			
			calcZoneValuesForYOverlap(bMinY);
			return;
		}
		
		else if (overlapFound) {

			zoneMaxY = Math.min(aMaxY, bMaxY);
		}
	}
	
	/**
	 * 
	 * @param value
	 * @param min
	 * @param max
	 * @return
	 */
	private boolean isInBetween(final double value, final double min, final double max) {
		
		return value >= min && value <= max;
	}
	
	/**
	 * calculates the zone for two boxes that overlap along the x axis.
	 */
	private void calcZoneValuesForXOverlap(final double zoneMinX) {
		
		this.zoneMinX = zoneMinX;
		
		// the zone spans the shared x range. With A at x 0-100 and B at x 50-150, it spans x 50 to
		// 100.
		zoneMaxX = Math.min(aMaxX, bMaxX);
		
		
		// box A above
		if (aMinY < bMinY) {
			
			zoneMinY = aMaxY;
			zoneMaxY =  bMinY;
		}
		
		// box B above
		else {
			
			zoneMinY = bMaxY;
			zoneMaxY =  aMinY;
		}
		
		
		overlapFound = true;
		
		buildZoneRectangle();
	}
	
	/**
	 * same as calcZoneValuesForXOverlap.
	 */
	private void calcZoneValuesForYOverlap(final double zoneMinY) {
		
		// the zone spans the shared y range, and the branch below sets the horizontal gap.
		this.zoneMinY = zoneMinY;
		
		zoneMaxY = Math.min(aMaxY, bMaxY);
		
		// A is left
		if (aMinX < bMinX) {
			
			zoneMinX = aMaxX;
			zoneMaxX =  bMinX;
		}
		
		// B is left
		else {
			
			zoneMinX = bMaxX;
			zoneMaxX =  aMinX;
		}
		
		
		overlapFound = true;
		
		buildZoneRectangle();
	}
	
	private void buildZoneRectangle() {
		
		// width and height are max minus min; Rectangle2D treats a non positive size as empty, so
		// contains returns false for it.
		zone = new Rectangle2D.Double(zoneMinX, zoneMinY, zoneMaxX - zoneMinX, zoneMaxY - zoneMinY);
	}
}
