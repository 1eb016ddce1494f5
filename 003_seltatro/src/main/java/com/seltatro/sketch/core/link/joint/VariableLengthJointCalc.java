package com.seltatro.sketch.core.link.joint;

import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.util.LogUtil;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * <p> Supports a backbone length for the joint that varies based on the given type of joint. 
 * 
 */

public final class VariableLengthJointCalc{
    
    /**
     * Computes the backbone length of a joint, given the type of joint.
     * <p> If the backbone length is not greater than the computed backbone length then 
     * the fixed backbone length is returned.
     * <p> i.e. The returned backbone length won't cause "part of the joint" to be inside the surrounding text box.
     * 
     * @param box the box the joint is attached to.
     * @param edge the edge the joint is attached to.
     * @param commonPt the point the joint is attached to.
     * @param fixedBackboneLength the joint's backbone length, or the length from the box to the joint's link line.
     * @return the length of the joint's backbone, or the length from the box to the joint's link line.
     */
    public double getJointBackLengthVariable(Rectangle2D box, Edge edge, Point2D commonPt, double fixedBackboneLength){
        // Stays 0 for any edge not listed, which then becomes the result whenever the fixed length
        // is positive.
        double pointBoxDistance =0.0;
        switch(edge){
            case NORTH:
                // Positive when the point lies outside the box on that side; a point inside gives
                // a negative distance, which the minimum below passes through.
                pointBoxDistance = box.getMinY() - commonPt.getY();
                break;
            case SOUTH:
                pointBoxDistance = commonPt.getY() - box.getMaxY();
                break;
            case WEST:
                pointBoxDistance = box.getMinX() - commonPt.getX();
                break;
            case EAST:
                pointBoxDistance = commonPt.getX() - box.getMaxX();
                break;
        }
		LogUtil.logMsg(this,"edge: " + edge);
		LogUtil.logMsg(this,"fixedBackboneLength: " + fixedBackboneLength);
		LogUtil.logMsg(this,"pointBoxDistance: " + pointBoxDistance);
        // Returns the smaller value, so the backbone never reaches past the gap to the box; with a
        // gap of 6 and a fixed length of 10 the result is 6.
        return pointBoxDistance < fixedBackboneLength ? pointBoxDistance : fixedBackboneLength;
    }
}
