package com.seltatro.sketch.linkStrategies;

import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.sketch.core.IJoint;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.linkStrategies.linkNm.OffsetDirectNmPositionCalc;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
Will handle the placement of line ends on the
rectangle, as well as the angle at which the joint is drawn.
It is assumed a start and end edge are known for this, but rotation
angles and start locations not known.
 
Code should be modified for representing the nmPosition properly
*/
public class SelfJoinCalc {
    
    private Link link_;
    
    private int edgeA_;
    private int edgeB_;
    
    private double angleA_;
    private double angleB_;
    
    private Rectangle2D boxA_;
        
    /**
     * Pixel offset of both joints from the box's top-left corner.
     */
    public final int FROM_EDGE  = 15;
    
    public final int NORTH_EDGE = 0;
    public final int EAST_EDGE  = 1;
    public final int SOUTH_EDGE = 2;
    public final int WEST_EDGE  = 3;

    public void updateLink(Link link) {
        link_ = link;
        
        refresh();
    }
    
    /**
     * @return Returns the link.
     */
    public Link getLink() {
        return link_;
    }
    
    /**
     * @return Returns the edgeA.
     */
    public int getEdgeA() {
        return edgeA_;
    }
    /**
     * @return Returns the edgeB.
     */
    public int getEdgeB() {
        return edgeB_;
    }
    /**
     * @return Returns the angleA.
     */
    public double getAngleA() {
        return angleA_;
    }
    /**
     * @return Returns the angleB.
     */
    public double getAngleB() {
        return angleB_;
    }    

    //***********************************
    //Private methods
    //***********************************    
    private void refresh() {
        // A self join uses only the parent box for both ends.
        boxA_ = link_.getBox("Parent");
        
        calcEdgesToUse();
        
        // Joints must be placed before the lines, because the lines start at the joint end points.
        updateJoints();
        
        List lines = new ArrayList();
        lines.addAll(getConnectionLines());
        
        link_.setLines(lines); 
    }
    
    private void calcEdgesToUse() {
        edgeA_ = WEST_EDGE;
        edgeB_ = NORTH_EDGE;
    }
    
    private void updateJoints() {
        //Update JointB (child end)
        Point2D jointStartB = new Point2D.Double((int) boxA_.getX() + FROM_EDGE, 
                                          (int) boxA_.getY());
        
        link_.moveJoint(link_.getChildJointName(), jointStartB);
        link_.rotateJoint(link_.getChildJointName(), 90.0);
        
        //update JointA (parent end)
        Point2D jointStartA = new Point2D.Double((int) boxA_.getX(), 
                                          (int) boxA_.getY() + FROM_EDGE);
        
        link_.moveJoint(link_.getParentJointName(), jointStartA);
        link_.rotateJoint(link_.getParentJointName(), 180.0);
    }
    

    private List getConnectionLines() {               
        IJoint jointA = link_.getJoint(link_.getParentJointName());
        IJoint jointB = link_.getJoint(link_.getChildJointName());

        Point2D jointAEnd = jointA.getEndPoint();
        Point2D jointBEnd = jointB.getEndPoint();
        
        //Calc vertex point of the elbow on line
        double AX = jointAEnd.getX();
        double BY = jointBEnd.getY();
        // The corner takes x from A's end and y from B's end, giving an L-shaped elbow between the
        // joints.
        Point2D cornerPt = new Point2D.Double(AX, BY);
        
        List lines = new ArrayList();

        //add elbow line connecting the connection joints
        Line2D vertLine = new Line2D.Double(jointAEnd, cornerPt);
        Line2D horzLine = new Line2D.Double(cornerPt, jointBEnd);

        lines.add(vertLine);
        lines.add(horzLine);
        
        //Set the nm pos on vertLine
        setNmPos(vertLine);
                
        return lines;
    }

    private void setNmPos(Line2D connectingLine) {
        // get posCoord.
        OffsetDirectNmPositionCalc nmPosCalc = new OffsetDirectNmPositionCalc();
        IPositioningCoord nmPosCoord = nmPosCalc.getNmCoord(connectingLine, 
                                                            "ShiftLeft",
                                                            true);
        link_.setNmPosCoord(nmPosCoord);
    }
}
