/*
 * Joins each link's parent and child boxes with one straight line between the midpoints of the box
 * walls that face each other. updateLinks walks the link names and, for each link, getEdgesToUse
 * picks the facing walls from the angle of the centre-to-centre axis, getJointLocation turns each
 * wall into its midpoint, and updateJoints moves and rotates the two end joints to match. The
 * static line helpers keep no state; links_ holds the working list for one updateLinks call.
 */
package com.seltatro.sketch.linkStrategies;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.core.Link;
import com.seltatro.util.XmlHelper;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
A Link strategy that uses centroid axis to determine how to join
rectangles.  
*/
public final class CenterDirect implements LinkStrategy {

    /**
     * Working list filled by updateLinks and read by addLines; each updateLinks call replaces it.
     */
    private NamedList links_;
        
    public NamedList updateLinks(NamedList links){
        links_ = new NamedList(links);
        
        for (Iterator it = links_.getNames().iterator(); it.hasNext();) {
            String linkName = (String) it.next();
            addLines(linkName);
        }

        return new NamedList(links_);
    }
    
    private void addLines(String linkName) {          
        // The link's boxes must be stored under the keys "Parent" and "Child", which are read next
        // as the line's start and end boxes.
        Link link  = (Link) links_.get(linkName);
        
        List lines = new ArrayList();        
        Line2D line = getLineWallToWall(link.getBox("Parent"), 
                                        link.getBox("Child"),
                                        getFormatCentered());

        lines.add(line);
        // The link always gets exactly one line here, so updateJoints takes its single-line
        // branch.
        link.setLines(lines);
        
        updateJoints(link, lines);
    }

    private void updateJoints(Link link, List lines) {        
        Line2D parentLine = (Line2D) lines.get(0);
        Line2D childLine;
        
        if (lines.size() > 1) {
            childLine = (Line2D) lines.get(lines.size() -1);
        } else {
            // With a single line the child end uses the same segment reversed, so the child joint
            // sits at the line's far end and faces back toward the parent box.
            childLine = new Line2D.Double(parentLine.getP2(), parentLine.getP1());
        }
        
        link.moveJoint(link.getParentJointName(), parentLine.getP1());
        link.moveJoint(link.getChildJointName(), childLine.getP1());

        // Each joint is rotated along its own segment, pointing from its box toward the other box.
        link.rotateJoint(link.getParentJointName(), 
                GeometryHelper.getAngleJ2D(parentLine.getP1(), parentLine.getP2()));
        link.rotateJoint(link.getChildJointName(), 
                GeometryHelper.getAngleJ2D(childLine.getP1(), childLine.getP2()));
    }
    
    //***********************************    
    //Line calc methods
    //***********************************
    
    /**
     * Wall to Wall line format for the two 
     * passed rectangles.
     * Front line is the line to start with, a line that
     * represents the final line if it were a plain line.
     * the final line can be trimmed at the ends for 
     * arrows, etc.
     */
    public static Line2D getLineWallToWall(Rectangle2D rectA, Rectangle2D rectB, int format) {
        Point2D ptA = new Point2D.Double();
        Point2D ptB = new Point2D.Double();
        
        // edges[0] is the wall of rectA and edges[1] the wall of rectB.
        ArrayList edges   = getEdgesToUse(rectA, rectB);
        int edgeA         = ((Integer) edges.get(0)).intValue();
        int edgeB         = ((Integer) edges.get(1)).intValue();
        
        // Only the centred format sets the end points; for any other format both ends stay at
        // (0,0).
        if (format == getFormatCentered()) {
            ptA = getJointLocation(rectA, edgeA);
            ptB = getJointLocation(rectB, edgeB);
        }
        
        return new Line2D.Double(ptA, ptB);
    }

    /** 
     * Return uncut line between two rectangles
     */
    private static Line2D getLineCenterToCenter(Rectangle2D rectA, Rectangle2D rectB) {
        Line2D cLine;
        cLine = getCentroidAxis(rectA, rectB);
                
        return cLine;
    }
    
    /**
     * Given one edge, return the edge midpoint
     * joint location for the rectA passed in.
     */
    public static Point2D getJointLocation(Rectangle2D rect, int edge) {
        double x = rect.getCenterX();
        double y = rect.getCenterY();
        double w = rect.getWidth();
        double h = rect.getHeight();
        
        // An edge value matching none of the four constants leaves the point at the centre.
        // Example: a rectangle at (0,0) that is 100 wide and 40 high, with EAST_EDGE, gives
        // (100,20).
        if (edge == LinkStrategy.EAST_EDGE) {
            x += .5 * w;
            
        } else if (edge == LinkStrategy.NORTH_EDGE) {
            y -= .5 * h;
            
        } else if (edge == LinkStrategy.WEST_EDGE) {
            x -= .5 * w;
            
        } else if (edge == LinkStrategy.SOUTH_EDGE) {
            y += .5 * h;
        } 

        Point2D loc;
        loc = new Point2D.Double(x, y);
        
        return loc;
    }
    
    /**
     * Return the edges to use as a start and end
     * as an arraylist, [0] = start, [1] = end.
     */
    public static ArrayList getEdgesToUse(Rectangle2D rectA, Rectangle2D rectB) {
        Line2D axis = getCentroidAxis(rectA, rectB);
        
        Point2D ptA = axis.getP1();
        Point2D ptB = axis.getP2();
        // Screen y grows downward, so both y values are negated to get counterclockwise angles
        // with up as positive; rectB directly right of rectA gives 0 degrees, so rectA uses its
        // east wall.
        double rads = Math.atan2(-ptB.getY() - -ptA.getY(), ptB.getX() - ptA.getX());
                
        ArrayList edges = new ArrayList();        
        double degreesA = Math.toDegrees(rads);
        // Seen from rectB the axis runs the opposite way, hence the added 180 degrees; in the
        // example above that is 180, in the WEST band.
        double degreesB = degreesA + 180;
        
        edges.add(new Integer(getAngleEdge(degreesA)));
        edges.add(new Integer(getAngleEdge(degreesB)));
        
        return edges;
    }
    
    /**
     * Given an angle (in degrees) return an edge constant
     * ie NORTH_EDGE
     */
    public static int getAngleEdge(double degrees) {
        int edge;
        
        double boundary = 45; //start quadrants 45 degrees from orthogonal for instance
        double angle = GeometryHelper.normalizeAngle(GeometryHelper.reduceAngle(degrees));
        
        // Each band spans 90 degrees around one axis and expects an angle between 0 and 360. Ties
        // at exactly 45 and 315 go to EAST, and ties at 135 and 225 go to WEST. Example: 60 falls
        // in NORTH and 300 in SOUTH.
        if ( (angle <= boundary) || (angle >= 360 - boundary) ) {
            edge = LinkStrategy.EAST_EDGE;
            
        } else if ((angle > boundary) && (angle < 180 - boundary)) {
            edge = LinkStrategy.NORTH_EDGE;
            
        } else if ((angle >= 180 - boundary) && (angle <= 180 + boundary) ) {
            edge = LinkStrategy.WEST_EDGE;
            
        } else if ((angle > 180 + boundary) && (angle <= 360 - boundary)) {
            edge = LinkStrategy.SOUTH_EDGE;
            
        } else {
            edge = LinkStrategy.NORTH_EDGE; //catchall
        }

       return edge;
    }
    
    /**
     * Format codes compared by getLineWallToWall; addLines always passes the centred code.
     */
    public static int getFormatCentered() {
        return 0;
    }
    
    public static int getFormatSpaced() {
        return 1;
    }
    
    public static Line2D getCentroidAxis(Rectangle2D rectA, Rectangle2D rectB) {
        return new Line2D.Double(rectA.getCenterX(), rectA.getCenterY(),
                                 rectB.getCenterX(), rectB.getCenterY());
    }

    private void rotateEnd(String linkName, String endName, Line2D tail) {
    }

    
    
    //***********************************
    //Generic code for all lineStrategies
    //***********************************
    public static final String XML_NM = "CenterDirect";
    
    public void setLinks(TreeMap links) {
    }
    
    public String getName() {
        return XML_NM;
    }

    /**
     * Zero identifies this strategy, while OffsetDirect returns 1.
     */
    public int getStrategyId() {
        return 0;
    }
    
    public Element asXmlElement() {
        final Document doc = XmlHelper.getNewDocument();
        
        return XmlHelper.createElementSimple(doc, LinkStrategy.XML_LINK_STRATEGY, 
                                          getName());
    }
}
