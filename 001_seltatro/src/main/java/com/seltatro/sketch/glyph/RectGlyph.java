/*
 * Wraps a rounded rectangle painted with a flat background colour or a white-to-background
 * gradient, outlined in gray, and optionally overlaid with a footer's shapes. The same rectangle
 * can be exported as an SVG element shifted by coordSpace, along with a matching gradient element
 * and id when the gradient is on. With the gradient off, both gradient methods return null.
 */
package com.seltatro.sketch.glyph;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.glyph.footer.FooterGlyph;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.support.DrawableUtil;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgGradientBldr;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgRectBldr;
import com.seltatro.sketch.xml.svg.common.ISvgGradientable;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RectGlyph implements ISvgShape, ISvgGradientable, IDrawable {


  private RoundRectangle2D rect_;
  private Color strokeColor = Color.GRAY;
  private boolean useGradient_ = true;
  private Color bgColor_ = Colors.getBlueGreenMild();
  private Point coordSpace = new Point(); // offset applied to the rect for svg output
  private FooterGlyph footer; // only if has footer

  public static final String LINEAR_GRADIENT_ELM_NM = "linearGradient";

  public RectGlyph(RoundRectangle2D rect){
    rect_ = rect;
  }

  /**
   * A plain rectangle becomes a rounded one with zero arc width and height, so it draws with
   * square corners.
   */
  public RectGlyph(Rectangle2D rect){
    this(new RoundRectangle2D.Double(
      rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), 0.0, 0.0));
  }

  public void setBgColor(Color color) {
    bgColor_ = color;
  }

  public Color getColor() {
    return bgColor_;
  }

  public void setUseGradient(boolean flag){
   this.useGradient_ = flag;
 }

  public void setCoordSpace(Point coordSpace){
   this.coordSpace = coordSpace;
 }

  public Point getCoordSpace(){
   return this.coordSpace;
 }

  public RoundRectangle2D getRect() {
   return rect_;
 }

  public void setFooter(FooterGlyph footer){
   this.footer = footer;
 }

  private boolean hasFooter(){
   return footer != null;
 }

  @Override
  public String toString(){
   return "RectGlyph: x: " + (int) rect_.getX() + ", y: " + (int) rect_.getY() + ", w:" + (int) rect_.getWidth() + ", h:" + (int) rect_.getHeight();
 }

  /**
   * The fill goes first, then the footer shapes at a fixed zoom of 1.0, and the gray outline last
   * so the footer cannot cover the border. The caller's paint is restored at the end.
   */
  public void draw(Graphics2D g2){
   Paint oldPaint = g2.getPaint();
   Paint paint = bgColor_;
   if(useGradient_){
    paint = GuiHelper.getGradientPaint(rect_.getBounds(), bgColor_);
  }
  g2.setPaint(paint);
  g2.fill(rect_);
  g2.setPaint(oldPaint);
  if(hasFooter()){
    DrawableUtil.drawMixedItems(footer.getShapes(), g2, new Zoom(1.0));
  }
  g2.setPaint(oldPaint);
  g2.setPaint(strokeColor);
  g2.draw(rect_);
  g2.setPaint(oldPaint);
}

  @Override
  public Element getSvgElm(Document doc) {
    SvgRectBldr elmBldr = new SvgRectBldr(doc);
    // The exported rectangle is offset by coordSpace. For example, a rect at 10,10 with coordSpace
    // 100,50 is written at 110,60.
    RoundRectangle2D absRect = GeometryHelper.move(rect_, this.coordSpace);
    EnhancedShape eShape = new EnhancedShape(absRect, getColor());
    eShape.setStrokeColor(strokeColor);
    // The gradient id is null when the gradient is off, and the builder receives it as given.
    return elmBldr.buildElmFromRoundRect(eShape, getGradientIdStr());
  }

  @Override
  public Element getGradientElm(Document doc) {
    if(useGradient_){
      SvgGradientBldr elmBldr = new SvgGradientBldr(doc);
      return elmBldr.buildElm(Color.WHITE, bgColor_);
    }
    return null;
  }

  @Override
  public String getGradientIdStr() {
    if(useGradient_){
      return StrHelper.getGradientIdString(Color.WHITE, bgColor_);
    }
    return null;
  }

  /**
   * Zoom is not applied here; this delegates to the single-argument draw at the rectangle's own
   * coordinates.
   */
  @Override
  public void draw(Graphics2D g2, Zoom zoom) {
    draw(g2);
  }

  /**
   * Every instance reports this same fixed name, and setName stores nothing.
   */
  @Override
  public String getName() {
    return "rectGLyph";
  }
  public void setName(String newName){

  }

}
