/*
 * Computes the highlight outline for a joint glyph as four EnhancedShape lines in the BlueHiLightA
 * color. getHilightShapes copies the glyph's angle, height, length and start point into fields and
 * then calls getLines. getLines reads only those fields, so the two methods run as a pair on
 * shared state.
 */
package com.seltatro.sketch.core.hilight;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.relation.glyph.JointGlyph;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

public class JointGlyphHiLighter{

	private JointGlyph glyph_;
	private List linkLines_;
	
	private Color color_ = Colors.getBlueHiLightA();

	private double zoomLevel_;
	private double angle_;
	private double radians_;
	
	private double vertRadius;
	private double backboneLength;
	private double originX_;
	private double originY_;
	
	private double zmVertRadius;
	private double zmBackboneLength;
	private double zmOriginX_;
	private double zmOriginY_;


	public JointGlyphHiLighter(JointGlyph glyph){
		glyph_ = glyph;
	}

    public List getHilightShapes(double zoomLevel){

		// Mirroring the angle flips which way a positive glyph angle turns the outline.
		angle_ = 360.0 - glyph_.getAngle();
		
        radians_ = Math.toRadians(angle_);

        // This is half the glyph height plus 2 pixels of margin, so a height of 6 gives 5.
        vertRadius = glyph_.getHeight() * .5 + 2;
        backboneLength = glyph_.getLength();
        originX_ = glyph_.getStartPoint().getX();
        originY_ = glyph_.getStartPoint().getY();
        
        // the zoom level argument is not applied
        zoomLevel_ = 1.0;

        //multiply with the zoom so these values
        //can be used to calculate points
        zmVertRadius = zoomLevel_ * vertRadius;
        zmBackboneLength = zoomLevel_ * backboneLength;

        zmOriginX_ = zoomLevel_ * originX_;
        zmOriginY_ = zoomLevel_ * originY_;

		return getLines();
	}
 
    /**
    Get the absolute line coordinates for lines.
    */
    private List getLines(){
		// Points a and c flank the start point perpendicular to the backbone, b and d flank its
		// end, and e is the end itself. With glyph angle 90 (270 after mirroring), origin (10,10),
		// height 6 and length 30 this gives a (5,10), b (5,-20), c (15,10), d (15,-20) and e
		// (10,-20), so the backbone runs up the screen.
		double ax = zmOriginX_ + Math.sin(radians_) * zmVertRadius;
        double ay = zmOriginY_ - Math.cos(radians_) * zmVertRadius;
        double bx = zmOriginX_ + Math.cos(radians_) * zmBackboneLength
                                   + Math.sin(radians_) * zmVertRadius;
        double by = zmOriginY_ + Math.sin(radians_) * zmBackboneLength -
                    Math.cos(radians_) * zmVertRadius;

        double cx = zmOriginX_ - Math.sin(radians_) * zmVertRadius;
        double cy = zmOriginY_ + Math.cos(radians_) * zmVertRadius;
        double dx = zmOriginX_ + Math.cos(radians_) * zmBackboneLength
                    - Math.sin(radians_) * zmVertRadius;
        double dy = zmOriginY_ + Math.sin(radians_) * zmBackboneLength +
                    Math.cos(radians_) * zmVertRadius;


        double ex = zmOriginX_ + Math.cos(radians_) * zmBackboneLength;
        double ey = zmOriginY_ + Math.sin(radians_) * zmBackboneLength;
        // The list order is a-b, b-e, c-d, d-e: two sides along the backbone, each followed by its
        // segment into e.
        List enhancedShapes = new ArrayList();
        
        enhancedShapes.add(createEnhanceShape(ax, ay, bx, by));
        enhancedShapes.add(createEnhanceShape(bx, by, ex, ey));
        enhancedShapes.add(createEnhanceShape(cx, cy, dx, dy));
        enhancedShapes.add(createEnhanceShape(dx, dy, ex, ey));

		return enhancedShapes;
	}

	private EnhancedShape createEnhanceShape(double x1, double y1, double x2, double y2){

		Line2D line = new Line2D.Double(x1, y1, x2, y2);
		return new EnhancedShape(line,color_);
		}
}
