/*
 * Wraps a BufferedImage as a diagram glyph that is drawn, hit-tested and exported to SVG at a size
 * derived from the image's pixel size. The render factor, RENDER_RATIO times the scale factor,
 * drives both the scaling in draw and the bounds that contains tests. Changing the scale factor
 * therefore changes what is painted and what is clickable together. SVG export writes a use
 * element that refers to an icon id, offset by the coordinate space. Until an id is given through
 * setSvgIconIdStr, getSvgElm returns null.
 */
package com.seltatro.sketch.core;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.xml.svg.common.ISvgShape;
import com.seltatro.util.MathUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.AffineTransformOp;
import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Similar to GlyphTextLine, represents BufferedImages.
 TODO: Refactor out code that is common between this and GlyphTextLine
 (Name_ etc..) */
public final class GlyphImage implements
Glyph,
ISvgShape, IDrawable
{
  /**
   * Top-left corner in diagram coordinates. The constructor copies the given point, move replaces
   * it with a new one, and getStart hands out a copy.
   */
  private Point2D start_;
  private boolean selected_;
  private final java.awt.image.BufferedImage image_;
  /**
   * Multiplied by RENDER_RATIO in getRenderFactor, so the default of 1.0 shows the image at 0.6 of
   * its pixel size.
   */
  private double scaleFactor_ = 1.0;
  
  /**
   * Offset added to the start point only in SVG output; draw ignores it.
   */
  private Point coordSpace = new Point();
  /**
   * Id placed after '#' in the use element's href; while null, no SVG element is produced.
   */
  private String svgIconIdStr = null;

  /** Relative to the actual pixel size of the Buffered Image. */
  public static final double RENDER_RATIO = 0.6;
  
  
  public GlyphImage(java.awt.image.BufferedImage image, Point2D start) {
    
    image_ = image;
    start_ = new Point2D.Double( start.getX(), start.getY() );
    
  }
  
  @Override
  public void setScaleFactor( double scaleFactor ) {
    scaleFactor_ = scaleFactor;
  }
  
  public double getScaleFactor() {
    return scaleFactor_;
  }
  
  /**
   * Example: a scale factor of 2.0 gives 0.6 * 2.0 = 1.2, so a 100-pixel-wide image covers 120
   * units.
   */
  public double getRenderFactor() {
    return RENDER_RATIO * scaleFactor_;
  }
  
  public java.awt.image.BufferedImage getBufferedImage() {
    return image_;
  }
  
  public Point2D getStart() {
    return new Point2D.Double( start_.getX(), start_.getY() );
  }
  
  /**
   * Example: a 200-pixel-wide image at the default factor of 0.6 gives 120.0, which rounds to 120.
   */
  public int getScaledWidth() {
    double scaledWidth= image_.getWidth() * getRenderFactor();
    return MathUtil.round( scaledWidth ) ;
  }
  
  public int getScaledHeight(){
    return MathUtil.round(image_.getHeight() * getRenderFactor() );
  }
  
  public void setCoordSpace( Point coordSpace ) {
    this.coordSpace = coordSpace;
  }
  
  public void setSvgIconIdStr( String svgIconIdStr ) {
    this.svgIconIdStr = svgIconIdStr;
  }
  
  @Override
  public void draw(java.awt.Graphics2D g2, Zoom zoom) {
    AffineTransform tx = new AffineTransform();
    // The same factor on both axes keeps the image's aspect ratio.
    tx.scale( getRenderFactor(), getRenderFactor() );
    
    
    // Bilinear interpolation blends neighbouring pixels when the image is resized.
    AffineTransformOp txOp = new AffineTransformOp(tx,
        AffineTransformOp.TYPE_BILINEAR);
    
    
    
    // The start is cast to int, so fractional coordinates are truncated toward zero when painting.
    g2.drawImage( getBufferedImage(), txOp, (int)getStart().getX(), (int)getStart().getY() );
    
  }
  
  @Override
  public java.awt.geom.Rectangle2D getBounds2D() {
    java.awt.geom.Rectangle2D bounds;
    // With no image, an empty rectangle at the origin is returned, so contains reports false for
    // every point.
    if ( image_ != null) {
      // Uses the rounded scaled size, so the hit area matches the area that draw paints.
      bounds = new java.awt.geom.Rectangle2D.Double
      ( start_.getX(), start_.getY(),
          getScaledWidth(), getScaledHeight() );
    } else {
      bounds = new java.awt.geom.Rectangle2D.Double(0,0,0,0);
    }
    return bounds;
  }
  
  @Override
  public java.util.List getDrawables(){
    // A fresh empty list on each call; the image is painted directly by draw, not through shapes.
    return new ArrayList();
  }
  
  @Override
  public void move( Point p ) {
    
    start_ = new Point2D.Double( p.getX() , p.getY() );
  }
  
  @Override
  public boolean contains( java.awt.geom.Point2D p ) {
    return contains( p.getX(), p.getY() );
  }
  
  @Override
  public boolean contains( double x, double y) {
    return this.getBounds2D().contains(x, y);
  }
  
  @Override
  public String getName() {
    // Built from the current start point, so the name changes after move; setName has no effect on
    // it.
    return "Image: " + start_.toString();
  }
  
  @Override
  public void setName( String name ) {
  }
  
  @Override
  public boolean isSelectable() {
    return true;
  }
  
  @Override
  public void setSelected( boolean selected ) {
    selected_ = selected;
  }
  
  @Override
  public boolean getSelected() {
    return selected_;
  }
  
  @Override
  public void setAngle( double angle ) {
    
    // no need to implement
  }
  
  /**
   @see com.seltatro.sketch.xml.svg.common.ISvgShape#getSvgElm(org.w3c.dom.Document)
   */
  @Override
  public org.w3c.dom.Element getSvgElm( Document doc ) {
    boolean hasSvgIconId = svgIconIdStr != null;
    
    if ( hasSvgIconId ) {
      return getSvgElmDisp(doc);
    }
    
    return null;
  }
  
  private Element getSvgElmDisp( Document doc ) throws DOMException {
    Element elm = XmlHelper.createElementSimple
    (doc, "use", "");
    
    // The href is set in the XLink namespace with a leading '#', so it points to an element id in
    // the same document.
    elm.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", "#" +
        svgIconIdStr);
    
    
    // Example: coordSpace (10, 20) and start (5.7, 3.2) give x = 15 and y = 23, because the start
    // is truncated before the offset is added.
    Point pt = new Point( coordSpace.x + (int)start_.getX() , coordSpace.y +
        (int)start_.getY() );
    
    
    XmlHelper.setAttr(elm, "x", pt.x );
    XmlHelper.setAttr(elm, "y", pt.y );
    
    
    return elm;
  }

}
