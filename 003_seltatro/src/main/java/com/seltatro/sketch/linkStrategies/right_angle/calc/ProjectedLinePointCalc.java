package com.seltatro.sketch.linkStrategies.right_angle.calc;

import com.seltatro.sketch.relation.edge.Edge;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * tells us the point just outside the given box exterior where the projected line would be.
 * <br><br>
 * 
 * for example, if we have a rectangle to the side of another
 * rectangle (shape A and shape B), and the given desired edge of shape A
 * is NORTH, then we pretend the line is coming from SOUTH of shape B.
 * <br><br>
 * 
 * the caller must ensure the given edges are correct. null is returned if
 * the given edges do not match (i.e there is no conversion that makes sense).
 */
public final class ProjectedLinePointCalc {

	private Edge oldEdge;
	
	/**
	 * going from left to right values increase.
	 */
	private double minX;
	
	/**
	 * going from left to right values increase.
	 */
	private double maxX;
	
	/**
	 * going from top to bottom values increase.
	 */
	private double minY;
	
	/**
	 * going from top to bottom values increase.
	 */
	private double maxY;
	
	public ProjectedLinePointCalc() {
		
	}
	
	/**
	 * gets the projected point in relation to the new edge.
	 * 
	 * @param box
	 * @param oldEdge
	 * @param newEdge
	 * @return
	 */
	public Point2D getProjectedLinePoint(final Rectangle2D box, final Edge oldEdge, final Edge newEdge) {
		
		// oldEdge is kept in a field because the per edge helpers read it; this makes an instance
		// unsafe to share between threads.
		this.oldEdge = oldEdge;
		
		minX = box.getMinX();
		maxX = box.getMaxX();
		minY = box.getMinY();
		maxY = box.getMaxY();
		
		// the point is placed 1 unit outside the new edge and 1 unit in from the corner on the old
		// edge's side. For box (0,0)-(100,50), old WEST and new NORTH give (1, -1).
		switch(newEdge) {
		case NORTH :
			return getNorthEdgePoint();	
		case SOUTH :
			return getSouthProjected();
		case WEST :
			return getWestProjected();
		case EAST :
			return getEastProjected();
		}
		
		return null;
	}
	
	
	/**
	 * use the old edge to determine the coordinate
	 * <br><br>
	 * 
	 * visually represents:
	 * 
	 * <br><br>
	 * _________________
	 * 
	 * |     *     *     |
	 * 
	 * |       *         |
	 * 
	 * |                 |
	 * 
	 * |                 |
	 * 
	 * |                 |
	 * 
	 *
	 */
	private Point2D getNorthEdgePoint() {
		
		double x = 0d;
		
		// y is one unit above the top edge, so the point lies just outside the box.
		double y = minY - 1d;
		
		switch(oldEdge) {
		case WEST :
			x = minX + 1d;
			break;
		case EAST :
			x = maxX - 1d;
			break;
		
		// illegal rotation!
		default :
			return null;
		}
		
		return getPoint(x, y);
	}
	
	/**
	 * visually represents:
	 * 
     * <br><br>
	 * _________________
	 * 
	 * |                 |
	 * 
	 * |                 |
	 * 
	 * |                 |
	 * 
	 * |                 |
	 * 
	 * |     *     *     |
	 * 
	 */
	private Point2D getSouthProjected() {

		double x = 0d;
		
		double y = maxY + 1d;
		
		switch(oldEdge) {
		case WEST :
			x = minX + 1d;
			break;
		case EAST :
			x = maxX - 1d;
			break;
			
		// illegal rotation!
		default :
			return null;
		}
		
		return getPoint(x, y);
	}
	
	/**
	 * visually represents:
	 * 
     * <br><br>
	 *	  _______________
	 * 	*	|                 |
	 * 		|                 |
	 * 		|                 |
	 * 	*	|                 |
	 * 		______________
	 *
	 */
	private Point2D getWestProjected() {
		
		double x = minX - 1d;
		
		double y = 0d;
		
		switch(oldEdge) {
		case NORTH :
			y = minY + 1d;
			break;
		case SOUTH :
			y = maxY - 1d;
			break;		
		// illegal rotation!
		default :
			return null;
		}
		
		return getPoint(x, y);
	}
	
	/**
	 * visually represents:
	 * 
     * <br><br>
	 *	  _______________
	 * 		|                 |	*
	 * 		|                 |
	 * 		|                 |
	 * 		|                 |	*
	 * 		______________
	 *
	 */
	private Point2D getEastProjected() {
		
		double x = maxX + 1d;
		
		double y = 0d;
		
		switch(oldEdge) {
		case NORTH :
			y = minY + 1d;
			break;
		case SOUTH :
			y = maxY - 1d;
			break;
			
		// illegal rotation!
		default :
			return null;
		}
		
		return getPoint(x, y);
	}
	
	private Point2D getPoint(final double x, final double y) {
		return new Point2D.Double(x, y);
	}
}
