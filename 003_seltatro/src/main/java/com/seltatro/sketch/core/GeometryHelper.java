/*
 * Static helpers for the Java 2D geometry that glyphs use. They find centers, distances and unions
 * of rectangles, test sizes after rounding, translate and extend shapes, and rotate points and
 * angles. Every method builds and returns a new object and leaves its arguments as they are.
 * Rotation comes in two forms: rotatePoint works in math axes with y pointing up, and the J2D
 * variants flip y around it to match screen coordinates with y pointing down.
 */
package com.seltatro.sketch.core;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helper class for implementing common geometric functions for glyphs. To keep things simple, the methods are static and 
 * operate on Java 2D primitives.
 */
public final class GeometryHelper {
    /**
     * Get center point from a given rectangle.
     * 
     * @param rect
     * @return the center point
     */
    public static Point2D getCenterPoint(Rectangle2D rect) {
        return new Point2D.Double(rect.getCenterX(), rect.getCenterY());
    }

    /**
     * Get the origin point of the rectangle
     * @param rect
     */
    public static Point2D getOrigin(Rectangle2D rect) {
	return new Point2D.Double(rect.getX(), rect.getY());
    }
    
    /**
     * Calculate the distance between two rectangles's center points.
     * 
     * @param rectA
     * @param rectB
     * @return the distance
     */
    public static int getDistance(Rectangle2D rectA, Rectangle2D rectB) {
        Point2D centerA = getCenterPoint(rectA);
        Point2D centerB = getCenterPoint(rectB);
        // The cast truncates toward zero, so a center distance of 3.9 is reported as 3.
        return (int) centerA.distance(centerB);
    }

    public static Rectangle2D getMaxBounds(Rectangle2D rectA, Rectangle2D rectB) {
        // This is the union of both rectangles. For example, (0,0,10,10) and (5,5,10,10) give
        // (0,0,15,15).
        double minX = (rectA.getMinX() < rectB.getMinX()) ? rectA.getMinX() : rectB.getMinX();
        double minY = (rectA.getMinY() < rectB.getMinY()) ? rectA.getMinY() : rectB.getMinY();
        double maxX = (rectA.getMaxX() > rectB.getMaxX()) ? rectA.getMaxX() : rectB.getMaxX();
        double maxY = (rectA.getMaxY() > rectB.getMaxY()) ? rectA.getMaxY() : rectB.getMaxY();        
        return new Rectangle2D.Double(minX, minY, maxX-minX, maxY-minY);
    }
    
    public static boolean isRectNorth(Rectangle2D rectA, Rectangle2D rectB) {
        // Java 2D's y axis points down, so a smaller center y means A sits higher on screen. Equal
        // centers also count as north.
        if(rectA.getCenterY() <= rectB.getCenterY())
            return true;
        return false;
    }
    
    public static boolean isRectWest(Rectangle2D rectA, Rectangle2D rectB) {
        // Equal center x values count as west, so this and isRectNorth are both true for boxes
        // with the same center.
        if(rectA.getCenterX() <= rectB.getCenterX())
            return true;
        return false;
    }
    
    public static Rectangle2D getRectFromPoints(Point2D ptA, Point2D ptB) {
        Rectangle2D rect = new Rectangle2D.Double(ptA.getX(), ptA.getY(), 0,0);
	// Rectangle2D.add grows the rectangle to take in ptB, so the points may be any two opposite
	// corners. For example, (10,10) and (0,5) give (0,5,10,5).
	rect.add(ptB);
	return rect;
    }
    
    public static Rectangle2D getRect2D(Rectangle rect) {
        return new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
    
    public static Rectangle getRect(Rectangle rect) {
	return new Rectangle(rect);
    }
    
    /**
     * The same r is used for both arc width and arc height, so every corner gets the same
     * rounding.
     */
    public static java.awt.geom.RoundRectangle2D getRoundRect(Rectangle2D rect, double r) {
	RoundRectangle2D roundRect = new RoundRectangle2D.Double(rect.getX(),
						   rect.getY(),
						   rect.getWidth(),
						   rect.getHeight(),
						   r,
						   r);
	return roundRect;
    }
    
    public static boolean isRectSame(Rectangle2D rect, Point pt, long width, long height) {
	return isRectSame(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), pt, width, height);
    }
    
    public static boolean isRectSame(RoundRectangle2D rect, Point pt, long width, long height) {
	return isRectSame(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), pt, width, height);
    }
    
    public static boolean isRectSame(RoundRectangle2D oldRect, RoundRectangle2D newRect) {
	// Each value is rounded before comparing, so 10.4 and 9.6 both round to 10 and count as equal.
	// Any mismatch in position or size returns false.
	if(Math.round(oldRect.getX()) != Math.round(newRect.getX()))
	    return false;
	if(Math.round(oldRect.getY()) != Math.round(newRect.getY()))
	    return false;
	if(Math.round(oldRect.getWidth()) != Math.round(newRect.getWidth()))
	    return false;
	if(Math.round(oldRect.getHeight()) != Math.round(newRect.getHeight()))
	    return false;
	return true;
    }
    
    public static boolean isRectSame(double rectX, double rectY, double rectW, double rectH, Point pt, long width, long height) {
	// width and height are compared against the rounded rectangle size, and pt against its rounded
	// top-left corner.
	if(width != Math.round(rectW))  {
	    return false;
	}
	if(height != Math.round(rectH))
	    return false;
	if(pt.x != Math.round(rectX))
	    return false;
	if(pt.y != Math.round(rectY))
	    return false;
	return true;
    }
    
    public static Point2D add(Point2D pA, Point2D pB) {
	// pB is used as an offset rather than a location, so (1,2) plus (3,4) gives (4,6).
	return move(pA, pB.getX(), pB.getY());
    }
    
    public static Point2D move(Point2D p, double deltaX, double deltaY) {
        return new Point2D.Double(p.getX()+deltaX, p.getY()+deltaY);
    }
    
    public static Line2D move(Line2D line, double deltaX, double deltaY) {
	Line2D newLine = new Line2D.Double(line.getX1()+deltaX,
					   line.getY1()+deltaY,
					   line.getX2()+deltaX,
					   line.getY2()+deltaY);
	return newLine;
    }
    
    /**
     * Only the position shifts; the width, height and arc sizes are kept.
     */
    public static RoundRectangle2D move(RoundRectangle2D rect, Point delta) {
	RoundRectangle2D newRect = new RoundRectangle2D.Double(rect.getX() + delta.getX(),
							 rect.getY() + delta.getY(),
							 rect.getWidth(),
							 rect.getHeight(),
							 rect.getArcWidth(),
							 rect.getArcHeight());
	return newRect;
    }
    
    public static Rectangle2D move(Rectangle2D rect, Point delta) {
        Rectangle2D newRect = new Rectangle2D.Double(rect.getX() + delta.getX(),
            					     rect.getY() + delta.getY(),
            					     rect.getWidth(),
            					     rect.getHeight());
        return newRect;
    }
    
    public static Rectangle2D move(Rectangle2D rect, Point2D delta) {
        Rectangle2D newRect = new Rectangle2D.Double(rect.getX() + delta.getX(),
            					     rect.getY() + delta.getY(),
            					     rect.getWidth(),
            					     rect.getHeight());
        return newRect;
    }
       
    public static int getArcRadius(Arc2D arc) {
	Point2D start = arc.getStartPoint();
	Point2D center = new Point2D.Double(arc.getCenterX(), arc.getCenterY());
	// This is the distance from the arc's start point to its center. It equals the radius only
	// when the arc is circular.
	return (int)start.distance(center);		
    }
    

    
    public static Point2D rotatePointJ2D(Point2D p, double degrees) {
	//negate y to reposition axis
	degrees = normalizeAngle(degrees);
	// Negating y before and after rotating turns the math-axis rotation into screen space.
	// Rotating (1,0) by 90 gives (0,-1), which is upward on screen, a counter-clockwise turn as
	// seen.
	Point2D pt = rotatePoint(new Point2D.Double(p.getX(), - p.getY()), degrees);
	return new Point2D.Double(pt.getX(), - pt.getY());	
    }
    
    public static double getAngleJ2D(Point2D ptA, Point2D ptB) {
	//negate y values to restore J2D axis
	double radians = Math.atan2(-ptB.getY() - -ptA.getY(),
				    ptB.getX() - ptA.getX());
	return Math.toDegrees(radians);
    }
    
    public static String getLineStr(Line2D line) {
	return "x1=" + line.getX1() + ", y1=" + line.getY1() +
		", x2=" + line.getX2() + ", y2=" + line.getY2();
    }
    
    /**
     * Extend line in both directions by supplied delta. Line remains the same otherwise
     * (same slope etc)
     * 
     * @param line
     * @param extension
     */
    public static Line2D extendLine(Line2D line, double extension) {
	Point2D p1 = line.getP1();
        Point2D p2 = line.getP2();

        // A zero-length line makes this zero, so the divisions below give NaN coordinates.
        double length = p1.distance(p2);

        // The unit vector from p2 toward p1, scaled by extension, pushes p1 outward. For
        // (0,0)-(10,0) with extension 2, p1 becomes (-2,0).
        double p3x = p1.getX() + (p1.getX() - p2.getX()) / length * extension;
        double p3y = p1.getY() + (p1.getY() - p2.getY()) / length * extension;

        // p2 is pushed the other way, so the example line ends at (12,0) and its length grows by
        // twice the extension.
        double p4x = p2.getX() + (p2.getX() - p1.getX()) / length * extension;
        double p4y = p2.getY() + (p2.getY() - p1.getY()) / length * extension;

	return new Line2D.Double(p3x, p3y, p4x, p4y);
    }
    
    /**
     * Get whether line is horizontal or not (ie, whether y points are the same)
     * @param line
     */
    public static boolean isLineHorizontal(Line2D line) {
	// Rounding makes nearly flat lines count. For example, y1=2.4 and y2=1.6 both round to 2.
	if(Math.round(line.getY1()) == Math.round(line.getY2()))
	    return true;
	return false;
    }
    
    /**
     * Get whether line is vertical or not (ie, whether x points are the same)
     * @param line
     */
    public static boolean isLineVertical(Line2D line) {
	if(Math.round(line.getX1()) == Math.round(line.getX2()))
	    return true;
	return false;
    }
	
    
    public static Point2D rotatePoint(Point2D p, double degrees)
			throws IllegalArgumentException {
	// The angle range is inclusive, so both 0 and 360 are accepted.
	if(degrees < 0.0 || degrees > 360.0)
	    throw new IllegalArgumentException("Angle must be between 0 and 360, "
						+ "but supplied value was: " + Double.toString(degrees));
	
	double x = p.getX();
        double y = p.getY();
        // The point is converted to polar form around the origin: hyp is its radius and baseAngle
        // its angle. The origin itself maps back to (0,0).
        double hyp = Point2D.distance(x, y, 0.0, 0.0);

        double baseAngle = Math.atan2(y, x);
        double totalRadians = baseAngle + Math.toRadians(degrees);

        double cosT = Math.cos(totalRadians);

        // The point is rebuilt at the summed angle. For example, (1,1) rotated by 90 has radius √2
        // and goes from 45 to 135 degrees, giving about (-1,1).
        double newX =  hyp * Math.cos(totalRadians);
        double newY =  hyp * Math.sin(totalRadians);

	return new Point2D.Double(newX, newY);
    }
    
    public static ArrayList rotatePoints(ArrayList points, double degrees) {
	ArrayList rotated = new ArrayList();
	for(Iterator it = points.iterator(); it.hasNext();) {
	    // Each element must be a Point2D or the cast throws. An out-of-range angle makes the first
	    // rotatePoint call throw, so no list is returned.
	    Point2D p = (Point2D) it.next();
	    rotated.add(GeometryHelper.rotatePoint(p, degrees));
	}
	return rotated;
    }
    
    public static double reduceAngle(double degrees) {
	if(degrees >= 0) {
	    // The cast truncates, so 725 has a factor of 2 and reduces to 5.
	    int factor = (int)(degrees/360.0);
	    return degrees - (factor * 360 );
	}
	else {
	    // Negative angles keep their sign, so -725 reduces to -5 rather than 355.
	    return - reduceAngle(-degrees);
	}	
    }
    
    /**
     * Convert angle to normalized 0-360 angle
     * @param degrees
     */
    public static double normalizeAngle(double degrees) throws IllegalArgumentException {
	if(degrees > 360 || degrees < -360)
	    throw new IllegalArgumentException("Angle must be between -360 and 360, "
						+ "but supplied value was: " + Double.toString(degrees));

	if(degrees < 0)
	    return 360 + degrees;
	return degrees;
    }
		

    /**
     * Create ellipse at specified location
     * @param center
     * @param width
     * @param height
     */    
    public static Ellipse2D getEllipse(Point2D center, double width, double height) {
	 // The center is shifted by half the size to get the top-left corner. For example, center
	 // (10,10) with size 4x2 gives the frame (8,9,4,2).
	 Point2D basePoint = new Point2D.Double(center.getX()- .5 * width , center.getY() - .5 * height);
	 return new Ellipse2D.Double(basePoint.getX(), basePoint.getY(), width, height);
    }
          
}
