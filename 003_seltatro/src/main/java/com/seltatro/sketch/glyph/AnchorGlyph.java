/*
 * Acts as a resize handle: a 10 by 10 square centred on a given point, tagged with one of eight
 * compass position codes. The code picks which resize cursor setCursor puts on a component. Hit
 * testing uses the square enlarged by 20 percent, so the small handle is easier to hit. Drawing is
 * handed to DrawableUtil with the shared "Anchor" image. Angle, scale, name and move calls do
 * nothing.
 */
package com.seltatro.sketch.glyph;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.support.DrawableUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Given some anchor handles, this class will allow tracking user movements over them
 * in order to support resizing.
 */

public class AnchorGlyph implements Glyph, IPreImagedGlyph, MouseMotionListener, IDrawable {

	private String posStr_;
	private final Rectangle bounds_;
	public static final int LENGTH = 10; // an image size is 10W x 10H pixels.
	/**
	 * Widens the hit area in contains: 0.2 times 10 adds 2 pixels to the width and height, 1 on
	 * each side.
	 */
	private static final double ENLARGEMENT_RATIO = 0.2;
	private boolean selected_;
	
	/**
	 * getCursor compares these codes with equals; a string outside the eight gives a null cursor.
	 */
	public static final String POS_NW = "NW";
	public static final String POS_N = "N";
	public static final String POS_NE = "NE";
	public static final String POS_E = "E";
	public static final String POS_SE = "SE";
	public static final String POS_S = "S";
	public static final String POS_SW = "SW";
	public static final String POS_W = "W";
	
	private final BufferedImage img_;
	
	
	
	public AnchorGlyph(Point center, String posStr){
		img_ = Icons.getBufferedImage("Anchor");
		int length = LENGTH; // an image size is 10W x 10H pixels.
		posStr_ = posStr;
		
		// halfLength is round(5.0) = 5, so a center of (100, 50) gives an upper-left corner of
		// (95, 45) and bounds from 95 to 105 in x.
		int halfLength = (int)Math.round(0.5 * length);
		Point origin = new Point(center.x - halfLength, /* upper left x  */ 
	    		                 center.y - halfLength  /* upper left y  */ );
		bounds_ = new Rectangle(origin, new Dimension(length,length));
	}
	
	
	public String getPosStr(){
		return posStr_;
	}
	
	/**
	 * For an unknown position code this passes null, and Component.setCursor then makes the
	 * component inherit its parent's cursor.
	 */
	public void setCursor(Component comp){
		final Cursor cursor = getCursor();
		comp.setCursor(cursor);
	}
	
	private Cursor getCursor(){
	    if( posStr_.equals(POS_NW)){return GuiHelper.CURSOR_NW_RESIZE;}
	    if( posStr_.equals(POS_N)) {return GuiHelper.CURSOR_N_RESIZE;}
	    if( posStr_.equals(POS_NE)){return GuiHelper.CURSOR_NE_RESIZE;}
	    if( posStr_.equals(POS_E)) {return GuiHelper.CURSOR_E_RESIZE;}
	    if( posStr_.equals(POS_SE)){return GuiHelper.CURSOR_SE_RESIZE;}
	    if( posStr_.equals(POS_S)) {return GuiHelper.CURSOR_S_RESIZE;}
	    if( posStr_.equals(POS_SW)){return GuiHelper.CURSOR_SW_RESIZE;}
	    if( posStr_.equals(POS_W)) {return GuiHelper.CURSOR_W_RESIZE;}
	    return null;
    }
	
	
	@Override
	public BufferedImage getImage() {
		return img_;
	}
	
	/**
	 * Returns a new Rectangle2D built from bounds_, while getBounds returns bounds_ itself, which
	 * the caller can then change.
	 */
	public Rectangle2D getBounds2D(){
		return bounds_.getBounds2D();
	}
	
	public Rectangle getBounds(){
		return bounds_;
	}
	
	@Override
	public boolean contains(Point2D p) {
		final Rectangle2D bounds = getBounds2D();
		double changeLength = LENGTH * ENLARGEMENT_RATIO;
		// Bounds of (95, 45, 10, 10) grow to (94, 44, 12, 12), centred on the same point.
		Rectangle2D enlargedRect = new Rectangle2D.Double(bounds.getX() - (0.5 * changeLength), 
		                                                  bounds.getY() - (0.5 * changeLength), 
		                                                  LENGTH + changeLength, // width 
		                                                  LENGTH + changeLength);// height
		return enlargedRect.contains(p);
	}

	@Override
	public boolean contains(double x, double y) {
		// Goes through contains(Point2D), so both overloads test the enlarged rectangle.
		return contains(new Point2D.Double(x,y));
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public void setAngle(double angle) {
		// no-op
	}

	@Override
	public void setScaleFactor(double scaleFactor) {
		// no-op
	}
	
	@Override
	public void setName(String newName){
		// no-op
	}

	@Override
	public void setSelected(boolean selected) {
		selected_ = selected;
	}
	
	public boolean getSelected(){
		return selected_;
	}
	

	@Override
	public ArrayList getDrawables() {
		// Hands out a new empty list on each call, so the glyph adds no drawables of its own.
		return new ArrayList();
	}

	@Override
	public void move(Point p) {
		// no-op
	}

	@Override
	public String getName() {
		return "(AnchorGlyph - name not implemented)";
	}

	
	public void mouseDragged(MouseEvent e) {
	}
	
	public void mouseMoved(MouseEvent e) {
		Point mousePt = e.getPoint();
		if (bounds_.contains(mousePt)){
		}
	}


	@Override
	public void draw(Graphics2D g2, Zoom zoom) {
		
		
		// Passes this glyph in as the IPreImagedGlyph whose image is drawn at the given zoom.
		DrawableUtil.drawPreImaged(this, g2, zoom);
		
	}

}
