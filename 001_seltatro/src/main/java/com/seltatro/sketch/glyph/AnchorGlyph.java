/*
 * Represents a fixed 10 by 10 resize handle centred on a point and tagged with a compass position
 * string. The position picks the resize cursor shown on a component. The bounds rectangle serves
 * both hit testing and drawing, and drawing hands the preloaded Anchor image to
 * DrawableUtil.drawPreImaged. Angle, scale, name and move requests are accepted but leave the
 * glyph unchanged.
 */
package com.seltatro.sketch.glyph;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.support.DrawableUtil;
import com.seltatro.util.LogUtil;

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
* Anchor Glyph.
*/
public class AnchorGlyph
   implements Glyph,
              IPreImagedGlyph,
              MouseMotionListener,
			  IDrawable {

   /**
    * Holds one of the POS_ compass constants; any other value leads to a null cursor.
    */
   private String posStr_;

   private Rectangle bounds_;
   public final static int DEFAULT_LENGTH = 10;
   private boolean selected_;

   public final static String POS_NW = "NW";
   public final static String POS_N = "N";
   public final static String POS_NE = "NE";
   public final static String POS_E = "E";
   public final static String POS_SE = "SE";
   public final static String POS_S = "S";
   public final static String POS_SW = "SW";
   public final static String POS_W = "W";

   private BufferedImage img_ = Icons.getBufferedImage("Anchor");

   public AnchorGlyph(Point center,
                      String posStr){
	  int length = DEFAULT_LENGTH;
      posStr_ = posStr;

	  double dblLength = (double) length;
	  double dblUnitStep = 0.5 * dblLength;
	  // Half of DEFAULT_LENGTH is 5, so a center of (100, 50) gives bounds starting at (95, 45)
	  // and spanning 10 pixels each way.
	  int halfLength = (int) Math.round(dblUnitStep);

	  Point origin = new Point(center.x - halfLength,
			                   center.y - halfLength);

	  Dimension dim = new Dimension(length, length);

	  bounds_ = new Rectangle(origin, dim);
   }

   public String getPosStr(){
      return posStr_;
   }

   /**
    * posStr must be non-null here. An unknown position yields a null cursor, which AWT treats as
    * inheriting the parent component's cursor.
    */
   public void setCursor(Component comp){
	   Cursor cursor = getCursor();
	   comp.setCursor(cursor);
   }

   private Cursor getCursor(){

      if( posStr_.equals(POS_NW) ){
         return GuiHelper.CURSOR_NW_RESIZE;

      } else if( posStr_.equals(POS_N) ){
         return GuiHelper.CURSOR_N_RESIZE;

      } else if( posStr_.equals(POS_NE) ){
         return GuiHelper.CURSOR_NE_RESIZE;

      }else if( posStr_.equals(POS_E) ){
         return GuiHelper.CURSOR_E_RESIZE;

      } else if( posStr_.equals(POS_SE) ){
         return GuiHelper.CURSOR_SE_RESIZE;

      }  else if( posStr_.equals(POS_S) ){
         return GuiHelper.CURSOR_S_RESIZE;

      }  else if( posStr_.equals(POS_SW) ){
         return GuiHelper.CURSOR_SW_RESIZE;

      } else if( posStr_.equals(POS_W) ){
          return GuiHelper.CURSOR_W_RESIZE;

      } else {
         return null;
      }
   }

   public void setAngle(double angle){
   }

   public void setScaleFactor(double scaleFactor){
   }

   public BufferedImage getImage(){
      return img_;
   }

   public Rectangle2D getBounds2D(){
      // Returns a new Rectangle2D copy, while getBounds below hands out the internal rectangle, so
      // changes made through getBounds move the glyph.
      return bounds_.getBounds2D();
   }

   public Rectangle getBounds(){
      return bounds_;
   }

   /**
   * Check if this Glyph contains the given (x, y) position.
   */
   public boolean contains(Point2D p){
      // Rectangle2D.contains includes the left and top edges but not the right and bottom. With
      // bounds at (95, 45) of size 10, (95, 45) is inside and (105, 50) is outside.
      return this.getBounds2D().contains(p);
   }

   /**
   * Check if this Glyph contains the given (x, y) position.
   */
   public boolean contains(double x, double y){
      Point2D p = new Point2D.Double(x, y);
      return this.contains(p);
   }

   public boolean isSelectable(){
      return true;
   }

  /**
   * Set whether or not this Glyph is selected.
   */
   public void setSelected(boolean selected){
      selected_ = selected;
   }

   /**
   * Check if the Glyph is selected.
   */
   public boolean getSelected(){
      return selected_ ;
   }

   public void setName(String newName){
     //not needed
   }

   public String getName( ) {
	   String result = "(AnchorGlyph" +
	                   " - name not implemented)";
      return result;
   }

   public ArrayList getShapes( ) {
	   // Returns a fresh empty list on each call; the anchor contributes no vector shapes and is
	   // drawn only from its image.
	   return new ArrayList( );
   }

   public void move(Point p){
      // Do nothing. This Glyph is not draggable.
   }

   public void mouseDragged(MouseEvent e){
      LogUtil.logMsg("AnchorGlyph.mouseDragged");
   }

   public void mouseMoved(MouseEvent e){
	   Point mousePt = e.getPoint( );
	   LogUtil.logMsg("AnchorGlyph.mousePt: "+mousePt);
	   // The raw mouse point is tested against the unzoomed bounds, and a hit is only logged.
	   if( bounds_.contains(mousePt) ) {
		   LogUtil.logMsg("AnchGly.MOUSEOVER");

	   }
   }

   /**
   * Draw.
   */
   public void draw(Graphics2D g2, Zoom zoom) {
		DrawableUtil.drawPreImaged(this, g2, zoom);
   }
}
