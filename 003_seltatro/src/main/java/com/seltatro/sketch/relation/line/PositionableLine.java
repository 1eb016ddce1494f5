/*
 * A Line2D.Double that keeps its position as an offset from an anchor rectangle, so it can follow
 * that rectangle when it moves. A vertical line records x1 minus the anchor's minX. Any other line
 * records y1 minus the anchor's minY. Anchors are resolved from the line's role through
 * LineAnchorRectFinder. updatePosition adds the stored offset to the anchor's current corner and
 * moves both ends along that axis. Example: x1=120 with minX=100 stores relX 20, and after the box
 * moves to minX=150 the line is placed at x=170.
 */
package com.seltatro.sketch.relation.line;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class PositionableLine extends Line2D.Double {
    private final Coord xPosition = new Coord(); // x-axis, x if vertical, y is horizontal !
    /**
     * Each update touches only one of the two positions, chosen by orientation. The other keeps
     * its last offset, which starts at 0.0.
     */
    private final Coord yPosition = new Coord();
	/**
	 * A null role passed to the constructor leaves this default in place.
	 */
	private LineRole lineRole = LineRole.SINGLE_LINE;
		
	public PositionableLine(Point2D startPt, 
			Point2D endPoint, 
			LinkRect anchorRect, 
			LineRole lineRoleIn){
		super(startPt, endPoint);
		if (lineRoleIn != null){
			setLineRole( lineRoleIn );
		}
		// Runs after super, so x1 and y1 already hold the start point. The passed rectangle is
		// used directly, without looking it up by role.
		updateAbs(anchorRect);
	}
		
	public void setLineRole( LineRole lineRole ){
		this.lineRole = lineRole;
	}
	
    public int getLength() {
        // The distance is truncated to int, so any line shorter than one unit counts as zero
        // length.
        return (int)getP1().distance(getP2());
    }
    
    public boolean isZeroLength(){
        return getLength()==  0;
    }

    public Rectangle2D getAnchorRect(BoxLink boxLink){
        // Takes the first rectangle for the role, which for SINGLE_LINE is the "Parent" box.
        return getRects(boxLink)[0];
    }
    
    public void setAbsX(BoxLink boxLink, double newX){
        setAbsX(getAnchorRect(boxLink), newX);
    }
    
    public void setAbsY(BoxLink boxLink, double newY){
        setAbsY(getAnchorRect(boxLink), newY);
    }
    
    public void setAbsX(Rectangle2D anchorRect, double newX){
        // The absolute x is stored, and the offset is recomputed as newX minus the anchor's minX.
        xPosition.setAbsCoord(newX, anchorRect.getMinX());
    }
    
    public void setAbsY(Rectangle2D anchorRect, double newY){
        yPosition.setAbsCoord(newY, anchorRect.getMinY());
    }
    
    public void updateAbs(BoxLink boxLink){
        // Orientation decides the axis: vertical lines record x1, and every other line, including
        // a sloped one, records y1.
        if(isVerticalLine()){
            setAbsX(getAnchorRect(boxLink), x1);
        } else {
            setAbsY(getAnchorRect(boxLink), y1);
        }
    }
    
    private void updateAbs(LinkRect anchorRect){
        if(isVerticalLine()){
            setAbsX(anchorRect, x1);
        } else {
            setAbsY(anchorRect, y1);
        }
    }

    public void setLine(Point2D p1, Point2D p2){
        super.setLine(p1, p2);
    }
    
    public LinkRect[] getRects(BoxLink boxLink){
        LineAnchorRectFinder rectFinder = new LineAnchorRectFinder();
        return rectFinder.getRects(boxLink, getLineRole());
    }
	
	public boolean isBoxEdgeLimited(){
		// True for every role except MIDDLE_LINE.
		return LineRole.CHILD_LINE.equals(lineRole) 
				|| LineRole.PARENT_LINE.equals(lineRole) ||
				LineRole.SINGLE_LINE.equals(lineRole);
	}
	
	public LineRole getLineRole() { 
		return lineRole;
	}
	
	public boolean isMiddleLine(){
		return LineRole.MIDDLE_LINE.equals(getLineRole());
	}
	
	public boolean isParentLine(){
		return LineRole.PARENT_LINE.equals(getLineRole());
	}
	
	public boolean isChildLine(){
		return LineRole.CHILD_LINE.equals(getLineRole());
	}
	
    public java.lang.Double getRelX(){
    	return xPosition.getRelCoord(); 
    }
        
    public java.lang.Double getRelY(){
        return yPosition.getRelCoord(); 
    }
    
    public void updatePosition(Link link){
    	if(isVerticalLine()){
    		updateAbsX(link);
    	} else {
    		updateAbsY(link);
    	}
    }
    
    private void updateAbsX(Link link){
    	// The boxed offset is unboxed here. Only the x of both ends changes, while y1 and y2 are
    	// kept.
    	double absX = getAnchorRect(link).getMinX() + getRelX();
        setLine(absX, y1, absX, y2);
    } 
    
    private void updateAbsY(Link link){
    	double absY = getAnchorRect(link).getMinY() + getRelY();
    	setLine(x1, absY, x2, absY);
    }
    
    public boolean isHorizontalLine(){
    	return GeometryHelper.isLineHorizontal(this);
    }
    
    public boolean isVerticalLine(){
    	return GeometryHelper.isLineVertical(this);
    }
    
    @Override
    public String toString(){ 
    	return "PosLine - " + getLineRole() + "  ( " 
    			+ this.getP1().getX() + ", "
    			+ this.getP1().getY() + ") to (" 
    			+ this.getP2().getX() + ", "
    			+ this.getP2().getY() 
    			+ "). relX: " + getRelX() + ", relY: " 
    			+ getRelY() + ", isVert: " 
    			+ isVerticalLine() + ", isHorz: " 
    			+ isHorizontalLine(); 
    }
    
    private final class Coord {
        /**
         * Boxed values start at 0.0, so getRelX and getRelY return 0.0 until the matching axis is
         * first set.
         */
        private java.lang.Double absCoord = 0.0;
        private java.lang.Double relCoord = 0.0;
        
        public Coord(){/* */}
        
        public void setAbsCoord(double absCoord, double relOrigin){
            this.absCoord = absCoord;
            recomputeRelCoord(relOrigin);
        }

        public java.lang.Double getRelCoord() {
            return relCoord;
        }
        
        private void recomputeRelCoord(double relOrigin){
            if(absCoord != null){
                relCoord = absCoord - relOrigin;                
            }
        }
    }
}
