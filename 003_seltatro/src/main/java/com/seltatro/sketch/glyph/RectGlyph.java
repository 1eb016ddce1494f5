/*
 * A rounded rectangle drawable that renders either through Java2D or as SVG. Java2D drawing fills
 * through the pluggable IRectangleFill, paints an optional footer, then strokes the outline,
 * restoring the caller's paint after each stage. SVG output builds a group of the outline plus the
 * fill's shapes, all placed using coordSpace. When gradients are on, it pairs that group with a
 * white-to-background gradient whose id comes from the same two colours.
 */
package com.seltatro.sketch.glyph;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.glyph.footer.FooterGlyph;
import com.seltatro.sketch.glyph.rect.fill.BasicRectangleFill;
import com.seltatro.sketch.glyph.rect.fill.IRectangleFill;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.support.DrawableUtil;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgGradientBldr;
import com.seltatro.sketch.xml.svg.bldr.glyph.SvgRectGroupBuilder;
import com.seltatro.sketch.xml.svg.common.ISvgGradientable;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RectGlyph implements ISvgShape, ISvgGradientable, IDrawable {
	private RoundRectangle2D rect_;
	private Color strokeColor = DEFAULT_STROKE_COLOR;	
	private boolean useGradient_ = true;
	private Color bgColor_ = Color.WHITE;
	/**
	 * Offset used only for SVG output; Java2D drawing uses rect_ as it stands.
	 */
	private Point coordSpace = new Point();
	private FooterGlyph footer;
	private IRectangleFill rectangleFill = new BasicRectangleFill();

	public final static Color DEFAULT_STROKE_COLOR = Color.GRAY;

	public static final String LINEAR_GRADIENT_ELM_NM = "linearGradient";

	public RectGlyph(RoundRectangle2D r) {
		this.rect_ = r;
	}
	
	public RectGlyph(Rectangle2D rect){
		// Zero arc width and height give square corners.
		this(new RoundRectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), 0, 0));
	}

	public void setHeaderHeight(double headerHeight){
		// Only forwarded to the current fill; a fill set later through setRectangleFill does not
		// get this value.
		rectangleFill.setHeaderHeight(headerHeight);
	}

	public void setBgColor(Color color) {
		this.bgColor_ = color;
	}

	public Color getColor() {
		return this.bgColor_;
	}

	public void setUseGradient(boolean flag) {
		this.useGradient_ = flag;
	}

	public void setCoordSpace(Point coordSpace) {
		this.coordSpace = coordSpace;
	}

	public Point getCoordSpace(){
		return coordSpace;
	}
	
	public RoundRectangle2D getRect(){
		return this.rect_;
	}
	
	public void setFooter(FooterGlyph footer){
		this.footer = footer;
	}
	
	private boolean hasFooter(){
		return this.footer != null;
	}

	@Override
	public String toString(){
		return "RectGlyph: x: " + (int) rect_.getX() + ", y: " + (int) rect_.getY() + ", w:" + (int)rect_.getWidth() + ", h:" + (int)rect_.getHeight();
	}

	/**
	 * The footer is always drawn at zoom 1.0, and the paint is restored after the fill and again
	 * after the footer, so each stage starts from the caller's paint.
	 */
	public void draw(Graphics2D g2) {		
		Paint oldPaint = g2.getPaint();
		
		rectangleFill.fill(g2, rect_, bgColor_, useGradient_);
		
		g2.setPaint(oldPaint);
		
		if(hasFooter()){
			DrawableUtil.drawMixedItems(footer.getShapes(), g2, new Zoom(1.0));
		}		
		g2.setPaint(oldPaint);

		
		g2.setPaint(strokeColor);
		g2.draw(rect_);
		g2.setPaint(oldPaint);
	}

	private List<EnhancedShape> getEShapeRects() {
		// coordSpace is passed to the fill so that its shapes come back in the same space as the
		// moved outline.
		List<EnhancedShape> fillShapes = rectangleFill.getFillEShapes(rect_, bgColor_, useGradient_, coordSpace);
		List<EnhancedShape> eShapesRects = new ArrayList<EnhancedShape>();
		
		// main outline first, then the fill shapes
		eShapesRects.add(getMainRectEnhancedShape());

		eShapesRects.addAll(fillShapes);
		return eShapesRects;
	}
	
	private EnhancedShape getMainRectEnhancedShape(){
		EnhancedShape eShape = getMovedERect(rect_);
		eShape.setStrokeColor(this.strokeColor);
		eShape.setGradientPaint(this.bgColor_);
		return eShape;
	}
	
	private EnhancedShape getMovedERect(RoundRectangle2D roundedRect){
		// The outline is moved by coordSpace through GeometryHelper.move, and the stored rect_
		// stays unchanged.
		RoundRectangle2D absRect = GeometryHelper.move(roundedRect, coordSpace);
		return new EnhancedShape(absRect, getColor());
	}

	@Override
	public Element getSvgElm(Document doc) {
		SvgRectGroupBuilder svgRectGroupBuilder = new SvgRectGroupBuilder();
		return svgRectGroupBuilder.getRectangleGroupElement(doc,
				getEShapeRects(), "RectGlyph", getGradientIdStr());
	}

	@Override
	public Element getGradientElm(Document doc) {
		// Returns null when gradients are off, which matches getGradientIdStr returning null in
		// the same case.
		if (this.useGradient_) {
			SvgGradientBldr elmBldr = new SvgGradientBldr(doc);
			return elmBldr.buildElm(Color.WHITE, this.bgColor_);
			
		} else {
			return null;
		}
	}

	@Override
	public String getGradientIdStr() {
		if (this.useGradient_) {
			// The id is built from the same white and background colours as the gradient element,
			// so the two stay paired.
			return StrHelper.getGradientIdString(Color.WHITE, this.bgColor_);
		} else {
			return null;
		}
	}

	@Override
	public void draw(Graphics2D g2, Zoom zoom) {
		draw(g2);
	}

	@Override
	public String getName() {
		return "rectGLyph";
	}

	@Override
	public void setName(String newName) {

	}

	public IRectangleFill getRectangleFill() {
		return rectangleFill;
	}

	public void setRectangleFill(IRectangleFill rectangleFill) {
		this.rectangleFill = rectangleFill;
	}
}
