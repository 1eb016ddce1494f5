/*
 * Renders a header glyph as one SVG group holding two gradient-filled rectangles, a text element
 * and an optional icon, all shifted by the glyph's coordinate-space offset. The constructor copies
 * the glyph's rect, corner radius, color, text, text origin, icon and offset into fields.
 * getSvgElm stores the document before building any child, because the rectangle, text and icon
 * helpers read it from the field. The rectangles are filled with a gradient running from white to
 * the glyph color, and getGradientElm builds that gradient's definition separately from the same
 * two colors.
 */
package com.seltatro.sketch.xml.svg.bldr.glyph;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.core.GlyphImage;
import com.seltatro.sketch.glyph.HeaderGlyph;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgGradientBldr;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgRectBldr;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgTextBldr;
import com.seltatro.sketch.xml.svg.common.ISvgShape;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgHeaderGlyphBldr implements ISvgShape {
	private HeaderGlyph headerGlyph;
	private Point coordSpace = new Point();
	private Rectangle glyphRect;
	private String text;
	private Point textOrigin;
	private GlyphImage glyphImg;
	private Color color;
	private int radius;
	private Document doc;
	
	public SvgHeaderGlyphBldr(HeaderGlyph headerGlyph) {
		this.headerGlyph = headerGlyph;
		this.glyphRect = headerGlyph.getRect();
		this.radius = headerGlyph.getContainingRectRadius();
		this.color =headerGlyph.getColor();
		this.glyphImg = headerGlyph.getGlyphImg();
		this.text = headerGlyph.getText();
		this.textOrigin = headerGlyph.getTextOrigin();
		this.coordSpace = headerGlyph.getCoordSpace();
	}

	@Override
	public Element getSvgElm(Document doc) {
		this.setDoc(doc);
		
		Element elmGroup = XmlHelper.createElementSimple(doc, "g", "");
		Element Rect1 = getTopRectElm();
		Element Rect2 = getBottomRectElm();
		Element textElm = getTextElm();
		
		elmGroup.appendChild(Rect1);
		elmGroup.appendChild(Rect2);
		elmGroup.appendChild(textElm);
		
		this.checkAddIconElm(elmGroup);
		return elmGroup;
	}
	
	/**
	 * Height of each sub-rectangle is the glyph height minus the radius; for example, 40 - 8 = 32.
	 */
	private int getSubRectHeight(){
		int height = (int)this.glyphRect.getHeight();
		return  height -  radius;
	}
	
	
	private void buildSvgRects(){
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	private void setDoc(Document doc){
		this.doc = doc;
	}
	
	
	/**
	 * Moves the rectangle by coordSpace into absolute position, then builds it unstroked and
	 * filled through the gradient id.
	 */
	private Element getRectElm( RoundRectangle2D roundRect ){
		SvgRectBldr elmBldr = new SvgRectBldr(this.doc);
		RoundRectangle2D absRect = GeometryHelper.move(roundRect,this.coordSpace);
		EnhancedShape eShape = new EnhancedShape(absRect,color);
		eShape.setIsStroked(false);
		
		return elmBldr.buildElmFromRoundRect(eShape, getGradientIdStr());
	}
	
	private Element getTopRectElm(){
		int height = getSubRectHeight();
		RoundRectangle2D rect = new RoundRectangle2D.Double(
				glyphRect.getX()-0.5,
				glyphRect.getY()-0.5,
				glyphRect.getWidth(),
				height,
				radius,radius);
		return getRectElm(rect);
	}
	
	/**
	 * Starts one radius below the top rectangle and has zero arc sizes, so its square corners
	 * overlap the lower part of the top one. With height 40 and radius 8, the top rectangle covers
	 * offsets 0 to 32 and this one covers 8 to 40.
	 */
	private Element getBottomRectElm(){
		int height = getSubRectHeight();
		RoundRectangle2D rect = new RoundRectangle2D.Double(
				glyphRect.getX()-0.5,
				glyphRect.getY()+radius-0.5,
				glyphRect.getWidth(),
				height,
				0,0);
		return getRectElm(rect);
	}
	
	private Element getTextElm(){
		SvgTextBldr elmBldr = new SvgTextBldr(doc);
		Point pt = new Point(
				this.coordSpace.x + textOrigin.x,
				this.coordSpace.y + textOrigin.y);
		return elmBldr.buildElm(this.text, pt, true);
	}
	
	
	public Element getGradientElm(Document doc){
		this.setDoc(doc);
		SvgGradientBldr elmBldr = new SvgGradientBldr(doc);
		return elmBldr.buildElm(Color.WHITE,this.color);
	}
	
	public String getGradientIdStr(){
		return StrHelper.getGradientIdString(Color.WHITE, this.color);
	}

	/**
	 * The icon is appended last, so it is drawn above the rectangles and text; with no icon the
	 * group has three children.
	 */
	private void checkAddIconElm(Element elmGroup) {
		if(this.glyphImg != null) {
			elmGroup.appendChild(this.glyphImg.getSvgElm(this.doc));
		}
	}
}
