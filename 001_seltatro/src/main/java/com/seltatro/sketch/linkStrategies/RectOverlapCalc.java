package com.seltatro.sketch.linkStrategies;

import com.seltatro.util.LogUtil;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
Determines the overlap between two rectangles and
determines if a line could be drawn between the two
rectangles while maintaining a minOverlap void.
a calculated start point and start edge of rectA
and the corresponding for rectB for that linkType.
 
Will also determine the angle for rotation of the
joint
*/
public class RectOverlapCalc {

    private Rectangle2D boxA_;
    private Rectangle2D boxB_;
    
    private Point2D jointPtA_;
    private Point2D jointPtB_;
    
    private boolean hasOverlap_ = false;
    private int minOverlapRequired_;
    private int overlapMidCoord_;
    
    private int edgeA_;
    private int edgeB_;
    
    private int angleA_;
    private int angleB_;
    
    public RectOverlapCalc() {
        reset();
    }

    public void doCalcs(Rectangle2D boxA, Rectangle2D boxB, int minOverlapRequired) {
        // Clear the previous result first, since the same instance is reused for each pair of
        // boxes.
        reset();
        
        boxA_ = boxA;
        boxB_ = boxB;
        
        minOverlapRequired_ = minOverlapRequired;
        
        calcOverlapDisp();
    }

    public Point2D getJointPtA() {
        return jointPtA_;
    }
    
    public Point2D getJointPtB() {
        return jointPtB_;
    }
    
    public int getJointAngleA() {
        return angleA_;
    }
    
    public int getJointAngleB() {
        return angleB_;
    }
    
    /**
     * @return hasOverlap
     */
    public boolean getHasOverlap() {
        return hasOverlap_;
    }
    
    //***********************************
    //Private methods
    //***********************************
    
    private void reset() {
        // -1 marks that no threshold has been set yet.
        minOverlapRequired_ = -1;
        hasOverlap_ = false;
        
        edgeA_ = -1;
        edgeB_ = -1;
        
        jointPtA_ = null;
        jointPtB_ = null;
    }
    /**
     * Will consider horizontal overlap, and only
     * if that has overlap required, calc vertical.
     * If there is not an overlap required, the hasOverlap_
     * flag will remain false
     * 
     * If there is vert and horz overlap, horz will be the higher 
     * priority.
     */
    private void calcOverlapDisp() {
        //Consider horizontal overlap
        if (boxA_.getWidth() > boxB_.getWidth()) {
            // The narrower box is always passed as the small range, e.g. widths 40 and 100 pass
            // the 40-wide box first.
            calcOverlap(boxB_.getMinX(), boxB_.getMaxX(), boxA_.getMinX(), boxA_.getMaxX());
            
        } else {
            calcOverlap(boxA_.getMinX(), boxA_.getMaxX(), boxB_.getMinX(), boxB_.getMaxX());
        }
        
        // Horizontal overlap means the boxes are stacked, so they join bottom to top; the higher
        // box (smaller y) uses its SOUTH edge.
        if (hasOverlap_) {
            if (boxA_.getY() < boxB_.getY()) {
                edgeA_ = LinkStrategy.SOUTH_EDGE;
                edgeB_ = LinkStrategy.NORTH_EDGE;
                
            } else {
                edgeA_ = LinkStrategy.NORTH_EDGE;
                edgeB_ = LinkStrategy.SOUTH_EDGE;                
            }
            
        } else {
            //Consider vertical overlap
            if (boxA_.getHeight() > boxB_.getHeight()) {
                // Vertical overlap is only tried when there is no horizontal overlap.
                calcOverlap(boxB_.getMinY(), boxB_.getMaxY(), boxA_.getMinY(), boxA_.getMaxY());
                
            } else {
                calcOverlap(boxA_.getMinY(), boxA_.getMaxY(), boxB_.getMinY(), boxB_.getMaxY());                
            }
            
            if (hasOverlap_) {
                if (boxA_.getX() < boxB_.getX()) {
                    edgeA_ = LinkStrategy.EAST_EDGE;
                    edgeB_ = LinkStrategy.WEST_EDGE;
                    
                } else {
                    edgeA_ = LinkStrategy.WEST_EDGE;
                    edgeB_ = LinkStrategy.EAST_EDGE;                
                }

            }
        }
        
        // Joint points are set only on overlap; otherwise they stay null and the angles keep their
        // last values, since reset does not clear them.
        if (hasOverlap_) {
            jointPtA_ = getJointPos(boxA_, edgeA_);
            jointPtB_ = getJointPos(boxB_, edgeB_);
        
            angleA_ = getJointAngle(edgeA_);
            angleB_ = getJointAngle(edgeB_);
        }
    }
    
    /**
     * With two ranges, calculates the distance of the overlap.
     * 
     * Will set the midpoint of the overlap
     * 
     * Will set hasOverlap property if actual overlap needed.
     */
    private void calcOverlap(double smallMin, double smallMax, double largeMin, double largeMax) {
        double overlap = 0;    
        double overlapMidCoordDouble = 0;
        
        if (smallMax <= largeMin) {
            //no overlap (smallMax at or to left of largeMin)
            overlap = 0;
            
        } else if (smallMin >= largeMax) {
            //no overlap (smallMin at or right of largMax)
            overlap = 0;
            
        } else if (smallMax >= largeMax) {
            //always overlap ()
            overlap = largeMax - smallMin;
            // Small 30..70 with large 0..60 overlaps by 30, centred at 45.
            overlapMidCoordDouble = (largeMax + smallMin) / 2; 
            
        } else if (smallMin >= largeMin) {
            //always overlap
            overlap = smallMax - smallMin;
            overlapMidCoordDouble = (smallMax + smallMin) / 2;
            
        } else if (largeMin >= smallMin) {
            overlap = smallMax - largeMin;
            overlapMidCoordDouble = (smallMax + largeMin) / 2;
            
        } else {
            //cannot determine
            LogUtil.logMsg("Unknown condition in calc: " + smallMin 
                    + ", " + smallMax + ", " + largeMin + ", " + largeMax);
        }
       
        // The midpoint is truncated to an int before it is used as a joint coordinate.
        overlapMidCoord_ = (int) overlapMidCoordDouble;
        
        // Strictly greater, so with a minimum of 0 boxes that only touch do not count as
        // overlapping.
        if (overlap > minOverlapRequired_) {
            hasOverlap_ = true;           
        } 
    }
    
    private Point2D getJointPos(Rectangle2D box, int edge) {
        Point2D jointPt = null;
    
        switch (edge) {
        case LinkStrategy.NORTH_EDGE:
            // North and south joints sit on the edge at the overlap midpoint x; east and west ones
            // use it as y.
            jointPt = new Point2D.Double(overlapMidCoord_, box.getMinY());
            break;

        case LinkStrategy.SOUTH_EDGE:
            jointPt = new Point2D.Double(overlapMidCoord_, box.getMaxY());              
            break;

        case LinkStrategy.EAST_EDGE:
            jointPt = new Point2D.Double(box.getMaxX(), overlapMidCoord_);
            
            break;

        case LinkStrategy.WEST_EDGE:
            jointPt = new Point2D.Double(box.getMinX(), overlapMidCoord_);
            break;
        }
                    
        return jointPt;
    }
    
    private int getJointAngle(int edge) {
        int angle  = 0;
        
        switch (edge) {
        case LinkStrategy.NORTH_EDGE:
            // Angles are in degrees: north 90, south 270, east 0 and west 180.
            angle = 90;
            break;

        case LinkStrategy.SOUTH_EDGE:
            angle = 270;              
            break;

        case LinkStrategy.EAST_EDGE:
            angle = 0;
            
            break;

        case LinkStrategy.WEST_EDGE:
            angle = 180;
            break;
        }
        return angle;
    }
}
