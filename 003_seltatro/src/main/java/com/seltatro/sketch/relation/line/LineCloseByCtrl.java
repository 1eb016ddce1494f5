/*
 * Finds the first Line2D among the shapes that a point is near, within a pixel tolerance. Shapes
 * that are not Line2D are skipped. A match needs two things: the point lies in the line's box
 * widened by the tolerance, and its distance to the infinite line is at most the tolerance. An
 * empty collection, or no match, returns null.
 */
package com.seltatro.sketch.relation.line;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

public final class LineCloseByCtrl {
	private int allowableDistance; 
	
	public LineCloseByCtrl(int allowableDistance){
		this.allowableDistance = allowableDistance;
	}
	
	public Line2D getCloseByLine(Collection<? extends Shape> shapes, Point2D pt){
		// Integer division: with a tolerance of 5, halfDist is 2. The box then runs from minx-2 to
		// maxx+3, because the width adds the full 5.
		int halfDist = allowableDistance / 2;
		boolean isClose = false;
		double distance;
		for(Shape shape : shapes){
			if(shape instanceof Line2D){
				Line2D line = (Line2D) shape;
			    double minx = Math.min(line.getX1(), line.getX2());
			    double miny = Math.min(line.getY1(), line.getY2());
			    double maxx = Math.max(line.getX1(), line.getX2());
			    double maxy = Math.max(line.getY1(), line.getY2());
			    double width = maxx - minx + allowableDistance;
			    double height = maxy - miny + allowableDistance; 
			    		    
			    Rectangle2D lineRect = new Rectangle2D.Double(minx - halfDist, 
			    		miny - halfDist, 
			    		width, height);
			    
			    boolean within_ = lineRect.contains(pt);
			    // ptLineDist measures to the unbounded line through the segment, so the box check
			    // above is what rules out points past the segment's ends.
			    distance = line.ptLineDist(pt);
			    boolean isNear = distance <= allowableDistance;
			    isClose =  isNear && within_;
			    if(isClose){
			    	return line;
			    } 
			}
		}
		return null;
	}
}
