package com.seltatro.sketch.core.hilight;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.relation.glyph.JointGlyph;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> Draws the hilight shape for the joint.  
*/

public class JointGlyphHiLighter{
    /**
     * Code representing the joint glyph that is to be hilighted.
     */
    private JointGlyph joint;
	
	/**
	 * the angle (in degrees) of the joint.
	 */
    private double angle_;
		
	/**
	 * the angle in radians of the joint.
	 */
    private double radians_;
	
	/**
	 * holds x coordinate of the joint.
	 */
	private double originX_;
	
	/**
	 * holds y coordinate of the joint.	
	 */
	private double originY_;
	
	/**
	 * the color of the line drawn.
	 */
	private Color color_ = Colors.getBlueHiLightA();
	
	/**
	 * holds the half height of the distance between the parallel lines, with zoom_ taken into account.
	 */
	private double zmHalfHeight;
	
	/**
	 * the length of the joint, with zoom_ taken into account. 
	 */
	private double zmWidth;
	
	/**
	 * the zoomed x coordinate.
	 */
	private double zmOriginX_;
	
	/**
	 * the zoomed y coordinate.
	 */
	private double zmOriginY_;
	
	/**
	 * the zooom level of the application.
	 */
	private double zoomLevel_;
	
	/**
	 * the link lines of the object.
	 */
	private List linkLines_;
	
	/**
	 * half the distance between the parallel lines.
	 */
	private double halfHeight;
	
	/**
	 * the length of the joint.
	 */
	private double width;
	
    /**
     * Constructor to initialize the joint.
     * 
     * @param joint1 Code representing the joint glyph which is to be hilighted.
     */	
    public JointGlyphHiLighter(JointGlyph joint1){
        setJoint(joint1);
    }
    
    /**
     * Sets the joint glyph to be hilighted.
     * 
     * @param joint1 Code representing the joint glyph which is to be hilighted. 
     */
    public void setJoint(JointGlyph joint1){
        joint = joint1;
    }
    
    /**
     * Builds a set shapes that are to be drawn, given the zoom.
     * 
     * @param zoomLevel the zoom level of the joint.
     * @return the list shapes to be drawn.
     */
    public List getHilightShapes(double zoomLevel){        
        // The joint angle is mirrored as 360 minus it, so a 30 degree joint is drawn at 330
        // degrees in screen space where y grows downward.
        angle_ = 360-joint.getAngle();          
        //convert degrees to radians
        radians_ = Math.toRadians(angle_);           
        //get the height, width, and coordinates of the glyph               
        halfHeight = 0.5 * joint.getHeight() + 2;
        width = joint.getLength();          
        originX_ = joint.getStartPoint().getX(); 
        originY_ = joint.getStartPoint().getY();         
        //set the zoom level to 1 for subsequent computations        
        zoomLevel_ = 1.0;          
        //compensate for zoom level        
        zmHalfHeight = zoomLevel_ * halfHeight;
        zmWidth = zoomLevel_ * width;
        zmOriginX_ = zoomLevel_ * originX_;
        zmOriginY_ = zoomLevel_ * originY_;            
        //compute the lines        
        return getLines();
    }
	
	/**
	 * Drawing method for the joint. First, gets the points using a series of long
	 * trigonometric equations, then creates the Line2D shapes in the list.  
	 * 
	 * @return list of <code>EnhancedShapes</code> which are lines.
	 */	
	private List getLines() {
		
		// Get point coordinates
		double ax = zmOriginX_ + Math.sin(radians_) * zmHalfHeight; 
				// A and C sit half a height either side of the start point along the normal to the
				// joint direction; B and D are the same offsets at the far end, and E is the far
				// end on the centre line.
				double ay = zmOriginY_ - Math.cos(radians_) * zmHalfHeight;
				double bx = zmOriginX_ + Math.cos(radians_) * zmWidth + Math.sin(radians_) * zmHalfHeight; 
				double by = zmOriginY_ + Math.sin(radians_) * zmWidth - Math.cos(radians_) * zmHalfHeight;    
				double cx = zmOriginX_ - Math.sin(radians_) * zmHalfHeight; 
				double cy = zmOriginY_ + Math.cos(radians_) * zmHalfHeight;
				double dx = zmOriginX_ + Math.cos(radians_) * zmWidth - Math.sin(radians_) * zmHalfHeight; 
				double dy = zmOriginY_ + Math.sin(radians_) * zmWidth + Math.cos(radians_) * zmHalfHeight;    
				double ex = zmOriginX_ + Math.cos(radians_) * zmWidth; 
				double ey = zmOriginY_ + Math.sin(radians_) * zmWidth;    
				
				// Create EnhanceShape and add them to the list
				List enhancedShapes = new ArrayList();
				// Four strokes form two parallel sides that meet at E, giving an arrow-like
				// outline with the start end left open.
				enhancedShapes.add(createEnhanceShape(ax, ay, bx, by));
				enhancedShapes.add(createEnhanceShape(bx, by, ex, ey));
				enhancedShapes.add(createEnhanceShape(cx, cy, dx, dy));
				enhancedShapes.add(createEnhanceShape(dx, dy, ex, ey));
				return enhancedShapes;
				}
	
	/**
	 * Utility Drawing method to create an <code>EnhancedShape</code> given given starting
	 * and ending coordinates.
	 * 
	 * @param x1 x component of starting point
	 * @param y1 y component of starting point
	 * @param x2 x component of ending point
	 * @param y2 y component of ending point
	 * @return an enhanced shape in the form of a <code>Line2D<code>
	 * 
	 * @see EnhancedShape
	 */
	private EnhancedShape createEnhanceShape(double x1, double y1, double x2,
	                double y2) {
	    Line2D.Double line = null;
	    EnhancedShape enhanced = null;
	    line = new Line2D.Double(x1, y1, x2, y2);
	    enhanced = new EnhancedShape(line, color_);	
	    return enhanced;
	}
	
}
