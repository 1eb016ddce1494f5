/*
 * Draws a coloured line segment as a diagram separator that can be hit-tested and exported to SVG
 * but is not selectable. The line is built once in the constructor. draw paints it in the glyph's
 * own colour and then restores the caller's paint. getSvgElm passes the whole glyph to an SVG line
 * builder, which produces the element.
 */
package com.seltatro.sketch.core;

import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgLineBldr;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class GlyphSeperator implements Glyph, IDrawable,
ISvgShape
{
  /**
   * Created from the constructor's points; no method here replaces it, and move only prints a
   * message.
   */
  private java.awt.geom.Line2D line;
  private java.awt.Color color;
  private boolean selected_;
  
  /**
   * Exposed through getCoordSpace for SVG output; draw does not apply it.
   */
  private Point coordSpace = new Point();
  
  /** Whether a gradient fill is required. Default is false*/
  private boolean gradientFlag_ = false;
  
  
  public GlyphSeperator( Point2D start, Point2D end, Color color ) {
    
    line = new java.awt.geom.Line2D.Double( start, end );
    setColor( color );
  }
  
  public Point getCoordSpace() {
    return coordSpace;
  }
  
  public void setCoordSpace( Point coordSpace ) {
    this.coordSpace = coordSpace;
  }
  
  
  public void setColor( Color color ) {
    this.color = color;
  }
  
  public Color getColor() {
    return color;
  }
  
  @Override
  public void draw( Graphics2D g2, com.seltatro.coreclasses.zoom.Zoom z ) {
    
    
    // Saving and restoring the paint keeps the separator colour from carrying over to whatever the
    // caller draws next.
    Paint oldPaint = g2.getPaint();
    
    g2.setPaint( color );
    
    g2.draw( line );
    
    
    g2.setPaint( oldPaint );
  }
  
  
  @Override
  public boolean contains( java.awt.geom.Point2D p ) {
    return line.contains( p );
  }
  
  @Override
  public boolean contains( double x, double y ) {
    return line.contains( x, y );
  }
  
  @Override
  public java.awt.geom.Rectangle2D getBounds2D() {
    return line.getBounds2D();
  }
  
  @Override
  public String getName() {
    return "";
  }
  
  @Override
  public void setName( String name ) {
  }
  
  @Override
  public void setScaleFactor( double factor ) {
  }
  
  @Override
  public void setSelected( boolean selected ) {
    selected_ = selected;
  }
  
  @Override
  public boolean getSelected() {
    return selected_;
  }
  
  
  /**
   * Unlike the image and text glyphs, this returns the line itself as its only drawable shape, in
   * a new list on each call.
   */
  @Override
  public java.util.List getDrawables() {
    
    java.util.List shapes = new ArrayList();
    
    shapes.add( line );
    
    return shapes;
  }
  
  @Override
  public boolean isSelectable() {
    // Reports false, although setSelected still stores whatever flag it is given.
    return false;
  }
  
  @Override
  public void move( Point p ) {
    System.out.println("GlyphSeperator.move() not implemented");
    
  }
  
  @Override
  public void setAngle( double angle ) {
    // no need to implement
    
  }
  
  public void setZoom( double zoomLevel ) {
  }
  
  public java.awt.geom.Line2D getLine() {
    return line;
  }

  /* (non-Javadoc)
   * @see com.seltatro.sketch.xml.svg.common.ISvgShape#getSvgElm(org.w3c.dom.Document)
   */
  @Override
  public Element getSvgElm( Document doc ) {
    
    SvgLineBldr bldr = new SvgLineBldr( doc );
    
    
    return bldr.buildElm( this );
  }
  
  
}
