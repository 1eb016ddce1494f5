/*
 * Represents one line of text in the diagram. It is painted with its own font and colour at a
 * baseline start point and exported as an SVG text element. Hit testing uses a rough rectangle
 * built in the constructor from the font size and the character count rather than from measured
 * text. move shifts that rectangle along with the start point. For SVG export, the coordinate
 * space offset is added and, for bold fonts, a small rightward shift that grows with the text
 * length.
 */
package com.seltatro.sketch.core;

import com.seltatro.sketch.xml.svg.bldr.basic.SvgTextBldr;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GlyphTextLine implements Glyph,
  com.seltatro.sketch.j2d.draw.IDrawable,
  ISvgShape
{
  private String name_;
  private Font font_;
  private Color textColor_;
  private java.lang.String text_;
  private Point2D start_;
  private Point coordSpace = new Point(0, 0);
  
  
  /**
   * Stored and returned by getAlignment; the values 0, 1 and 2 match getAlignLeft, getAlignCenter
   * and getAlignRight. draw does not use it.
   */
  private int alignment_;
  /** Approximate bounding box, used for hit testing. */
  private java.awt.geom.Rectangle2D bounds_;
  
  private boolean selected_;

  /**
   * The start point is copied and the name is set to the text; text and font are dereferenced for
   * the bounds, so neither may be null. Example: 10 characters at size 12 with start (50, 100)
   * give bounds x = 50, y = 88, width 50 and height 12.
   */
  public GlyphTextLine( java.lang.String text, Point2D start, Font font, int alignment, Color textColor ) {

    text_ = text;
    name_ = text_;
    start_ = new Point2D.Double( start.getX(), start.getY() );
    font_ = font;
    alignment_ = alignment;
    textColor_ = textColor;


    // this is inaccurate - however less time expensive.
    //this is not used to draw the diagram, merely to mark the text's
    //actual position
    // drawString treats y as the baseline, so the bounds lie above start_, as the text does.
    bounds_ = new java.awt.geom.Rectangle2D.Double(start_.getX(),
      start_.getY() - font_.getSize2D(), 5 * text_.length(),
      font_.getSize2D()
      );

  }
  
  @Override
  public void draw( Graphics2D g2, com.seltatro.coreclasses.zoom.Zoom z ) {

    // Only the paint is restored after drawing; the font set here stays on g2.
    Paint oldPaint = g2.getPaint();

    g2.setPaint( textColor_ );
    g2.setFont( font_ );
    // Coordinates are truncated to int, and y is used as the text baseline.
    g2.drawString( text_, (int)start_.getX(), (int)start_.getY() );
    //set to old paint
    g2.setPaint( oldPaint );

  }

  public void setCoordSpace( Point coordSpace ) {
    this.coordSpace = coordSpace;
  }



  @Override
  public java.util.List getDrawables() {
    return new ArrayList();
  }



  /**
   * Example: BOLD | ITALIC is 3, and masking it with BOLD (1) gives 1, so the result is true;
   * PLAIN (0) gives 0 and false.
   */
  public boolean getIsBold() {
    int style = getFont().getStyle();
    int masked = Font.BOLD & style;
    // is bold if this style mask extracts out the bold bit
    return masked == Font.BOLD;
  }


  /** Caution against caching. */
  public int getWidth() {
    // Measured from the font on every call, whereas bounds_ assumes 5 units per character.
    return com.seltatro.coregui.helper.GuiHelper.getSwingStringLength( text_, font_);
  }

  @Override
  public boolean contains( java.awt.geom.Point2D p ) {
    return bounds_.contains( p );
  }
  
  @Override
  public boolean contains( double x, double y ) {
    return contains( new java.awt.geom.Point2D.Double( x, y ) );
  }
  
  @Override
  public void setScaleFactor( double factor ) {
  }
  
  @Override
  public void setAngle( double angle ) {
  }
  
  public void setZoom( double zoomLevel ) {
  }

  public void setDataFactory( Object factory ) {
  }

  public static String getClassName() {
    return "DbTableGlyph";
  }
  
  @Override
  public java.lang.String getName() {
    // Returns a new String equal to the name, which stays the constructor's text because setName
    // ignores its argument.
    return new String( name_ );
  }
  

  /** Does nothing */
  @Override
  public void setName( java.lang.String name ) {
  }
  
  @Override
  public boolean isSelectable() {
    return true;
  }
  
  public java.lang.String getText() {
    return text_;
  }
  
  public Font getFont() {
    return font_;
  }
  
  public java.awt.geom.Rectangle2D getBounds() {
    return bounds_;
  }
  
  @Override
  public java.awt.geom.Rectangle2D getBounds2D() {
    return getBounds();
  }
  
  public int getAlignment() {
    return alignment_;
  }
  
  public java.awt.geom.Point2D getStart() {
    // Returns the stored point itself rather than a copy; changing it moves the text without
    // moving bounds_.
    return start_;
  }

  public Color getTextColor () {
    return textColor_;
  }

  public static int getAlignLeft() {
    return 0;
  }
  
  public static int getAlignCenter() {
    return 1;
  }
  
  public static int getAlignRight() {
    return 2;
  }
  
  @Override
  public void move( Point p ) {
    // The bounds keep their width and height and are re-anchored so that their bottom edge stays
    // on the new baseline.
    start_ = new Point2D.Double (p.getX(), p.getY() );
    bounds_.setRect(start_.getX(), start_.getY() - bounds_.getHeight(),
      bounds_.getWidth(), bounds_.getHeight());
  }
  
  @Override
  public void setSelected( boolean selected ) {
    selected_ = selected;
  }
  
  @Override
  public boolean getSelected() {
    return selected_;
  }

  /* (non-Javadoc)
   * @see com.seltatro.sketch.xml.svg.common.ISvgShape#getSvgElm(org.w3c.dom.Document)
   */
  @Override
  public org.w3c.dom.Element getSvgElm( Document doc ) {
    SvgTextBldr elmBldr = new SvgTextBldr( doc );

    elmBldr.setColor( getTextColor() );
    
    boolean isBold = getIsBold();

    // Example: bold text "Orders" (6 characters) gives (int)(6 * 0.7) = 4, so x moves 4 units to
    // the right.
    int xBoldShift = isBold ? getX_BoldShift() : 0;
    // The start is truncated to int before the coordinate space offset is added.
    Point pt = new Point( coordSpace.x + (int)start_.getX() +
        xBoldShift,
        coordSpace.y + (int)start_.getY() );

    return elmBldr.buildElm( text_, pt, isBold );
  }

  
  
  private int getX_BoldShift() {
    final double compRate = 0.7;
    return (int)(getText().length() * compRate);
  }

  
}
