/*
 * Builds the four outline lines drawn as the mouseover and selection region around a joint glyph,
 * all in one mild blue. getHilightShapes reads the glyph's angle, height, length and start point
 * into fields. getLines then turns those fields into line endpoints, so it gives correct results
 * only after getHilightShapes has filled them.
 */
package com.seltatro.sketch.core.hilight;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.sketch.relation.glyph.JointGlyph;
import com.seltatro.sketch.j2d.EnhancedShape;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 *CrowfootGlyphHilighter returns shapes sets
 that are used to draw mouseover and selection 
 regions of a crow's foot glyphs.
*/

@Deprecated
public class CrowfootGlyphHilighter{

	private JointGlyph glyph_;
	private List linkLines_;
	
	private Color color_ = Colors.getBlueMild();
	
	private double zoomLevel_;
	private double angle_;
	private double radians_;
	private double radius_;
	private double backboneLength_;
	private double originX_;
	private double originY_;
	
	private double zmRadius_;
	private double zmBackboneLength_;
	private double zmOriginX_;
	private double zmOriginY_;


	@Deprecated
	public CrowfootGlyphHilighter(JointGlyph glyph){
		glyph_ = glyph;
	}

    public List getHilightShapes(double zoomLevel){

		// Subtracting from 360 reverses the turning direction used by the sin and cos terms in
		// getLines.
		angle_ = 360.0 - glyph_.getAngle();
		
        radians_ = Math.toRadians(angle_);

        // The region reaches half the glyph height plus 2 pixels on either side of the backbone,
        // so a height of 10 gives a radius of 7.
        radius_ = glyph_.getHeight() / 2 + 2;
        backboneLength_ = glyph_.getLength();
        originX_ = glyph_.getStartPoint().getX();
        originY_ = glyph_.getStartPoint().getY();
        
        // the zoom level argument is not applied
        zoomLevel_ = 1.0;

        //multiply with the zoom so these values
        //can be used to calculate points
        zmRadius_ = zoomLevel_ * radius_;
        zmBackboneLength_ = zoomLevel_ * backboneLength_;

        zmOriginX_ = zoomLevel_ * originX_;
        zmOriginY_ = zoomLevel_ * originY_;

		return getLines();
	}
 
    /**
    Get the absolute line coordinates for lines.
    */
    private List getLines(){
		// Points a and c sit one radius either side of the start point, b and d sit at the same
		// offsets at the backbone's far end, and e is that far end on the axis. The lines a-b-e
		// and c-d-e close on e. For angle 0, origin (0,0), height 10 and length 20 this gives a
		// (0,-7), b (20,-7), c (0,7), d (20,7) and e (20,0).
		double ax = zmOriginX_ + Math.sin(radians_) * zmRadius_;
        double ay = zmOriginY_ - Math.cos(radians_) * zmRadius_;
        double bx = zmOriginX_ + Math.cos(radians_) * zmBackboneLength_
                                   + Math.sin(radians_) * zmRadius_;
        double by = zmOriginY_ + Math.sin(radians_) * zmBackboneLength_ -
                    Math.cos(radians_) * zmRadius_;

        double cx = zmOriginX_ - Math.sin(radians_) * zmRadius_;
        double cy = zmOriginY_ + Math.cos(radians_) * zmRadius_;
        double dx = zmOriginX_ + Math.cos(radians_) * zmBackboneLength_
                    - Math.sin(radians_) * zmRadius_;
        double dy = zmOriginY_ + Math.sin(radians_) * zmBackboneLength_ +
                    Math.cos(radians_) * zmRadius_;


        double ex = zmOriginX_ + Math.cos(radians_) * zmBackboneLength_;
        double ey = zmOriginY_ + Math.sin(radians_) * zmBackboneLength_;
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
