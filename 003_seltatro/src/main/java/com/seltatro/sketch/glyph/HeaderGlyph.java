/*
 * Builds a header bar for a glyph: a filled rectangle of a given width, tall enough for one line
 * of an enlarged bold form of the render config's font. Its text is placed by a HeaderTextXCalc,
 * and an optional type icon is aligned to the left. doCalcs recomputes the rectangle, the text
 * origin and the icon image. It runs only from setRenderConfig (which the constructor calls) and
 * from setWidth, so changes to the origin, text, icon, text calculator, coordinate space or SVG
 * icon id take effect at the next such call. draw paints the bar and icon, the text comes back as
 * a separate TextDrawable, and SVG output goes through builders.
 */
package com.seltatro.sketch.glyph;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.core.GlyphImage;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.core.drawable.TextDrawable;
import com.seltatro.sketch.glyph.header.HeaderTextXCalc;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgGradientBldr;
import com.seltatro.sketch.xml.svg.bldr.glyph.SvgHeaderGlyphBldr;
import com.seltatro.sketch.xml.svg.common.ISvgGradientable;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HeaderGlyph implements IDrawable, ISvgShape, ISvgGradientable{
	private RenderConfig rc;
	private GlyphPosUtil posUtil_ = new GlyphPosUtil();
	private Rectangle rect_;
	private int width;
	private String text_;
	private BufferedImage typeImg_;
	private GlyphImage glyphImg_;
	private Point origin_ = new Point(0,0);
	private boolean useGradient = true;
	private HeaderTextXCalc headerTextPosX = HeaderTextXCalc.AFTER_LEFT_ICON;
	private Point textOrigin_;
	private Color bgColor_ = Colors.getGrayVeryLight();
	/**
	 * Stays null until setRenderConfig derives it from the config's font.
	 */
	private Font enlargedBoldFont = null;
	private String name;	
	private Point coordSpace = new Point();
	private String svgIconId;
	/**
	 * This class only stores and returns the radius.
	 */
	private int containingRectRadius;
	
	public HeaderGlyph(RenderConfig rc, int width, String text){
		this.width = width;
		// The text is set before setRenderConfig because doCalcs passes it to the text x
		// calculator.
		setText(text);
		setRenderConfig(rc);
	}
	
	
	public final void setText(String text){
		text_ = text;
	}
	
	public void setBgColor(Color bgColor) {
		bgColor_ = bgColor;
	}
	
	
	public Font getFont() {
		return enlargedBoldFont;
	}
	
	public Color getColor() {
		return bgColor_;
	}


	public String getText() {
		return text_;
	}

	public void setContainingRectRadius(int containingRectRadius){
		this.containingRectRadius = containingRectRadius;
	}
	public int getContainingRectRadius(){
		return containingRectRadius;
	}

	public GlyphImage getGlyphImg() {
		return glyphImg_;
	}
	
	public void setCoordSpace(Point coordSpace){
		this.coordSpace = coordSpace;
	}
	
	public Point getCoordSpace() {
		return coordSpace;
	}

	public Rectangle getRect(){
		return rect_;
	}
	
	public Point getTextOrigin(){
		return textOrigin_;
	}
	
	public void setWidth(int width) {
		this.width = width;
		doCalcs();
	}


	public void setOrigin(Point origin) {
		origin_ = origin;
	}
	
	public boolean getUseGradient(){
		return useGradient;
	}
	
	public void setUseGradient(boolean useGradient){
		this.useGradient = useGradient;
	}
	
	public void setTypeImg(BufferedImage typeImg){
		typeImg_ = typeImg;
	}
	
	public void setSvgIconId(String svgIconid){
		svgIconId = svgIconid;
	}


	public final void setRenderConfig(RenderConfig rc) {
		this.rc = rc;
		posUtil_.setRenderConfig(rc);
		Font baseFont = rc.getFont(); 
		// The enlarged font has to exist before doCalcs, which measures the line height from it.
		enlargedBoldFont = GuiHelper.getEnlargedBoldFont(baseFont);
		doCalcs();
	}


	public List<IDrawable> getDrawables() {
		// Holds only the text; the filled bar and the icon are painted by draw instead.
		List drawables = new ArrayList<IDrawable>();
		drawables.add(getTextDrawable());
		return drawables;
	}
	
	private Paint getGradientPaint(){
		Rectangle bounds = rect_.getBounds();
		return GuiHelper.getGradientPaint(bounds, bgColor_);
	}
	
	private Paint getPaint() {
		return getUseGradient() ? getGradientPaint() : bgColor_;
	}

	private TextDrawable getTextDrawable() {
		String nm = getName() + ".drawable";
		// Uses the text origin from the last doCalcs; if no name was set, the name becomes
		// "null.drawable".
		return new TextDrawable(nm, text_, enlargedBoldFont, textOrigin_);
	}

	@Override
	public void draw(Graphics2D g2, Zoom zoom) {
		// The previous paint is restored after the fill, so later drawing keeps the caller's
		// paint.
		Paint oldPaint = g2.getPaint();
		Paint paint = getPaint();
		g2.setPaint(paint);
		g2.fill(rect_);
		g2.setPaint(oldPaint);
		if(glyphImg_ != null){
			glyphImg_.draw(g2, zoom);
		}
	}





	public void setHeaderTextXCalc(HeaderTextXCalc calc) {
		headerTextPosX = calc;
	}


	@Override
	public String getName() {
		return name;
	}



	@Override
	public void setName(String name) {
		this.name = name;
	}


	private void doCalcs() {
		int lineHeight = GuiHelper.getFontLineHeight(enlargedBoldFont);
		int topbotMargin = 2;
		// A line height of 16 with margins of 2 gives a 20-pixel bar.
		int rectHeight = (2 * topbotMargin) + lineHeight;
		
		rect_ = new Rectangle(origin_.x, origin_.y, width, rectHeight);
		final int vertMargin = GuiHelper.getVertTextMargin(lineHeight);
		int textX = headerTextPosX.getXPos(rc,getText(), getWidth());
		// yPos is counted from the top of the bar (0), not from origin_, so the text and icon
		// positions are relative to the header. With a line height of 16, yPos is 18 and the icon
		// gets 17.
		int yPos = topbotMargin + lineHeight;
		int textY = yPos - vertMargin;
		textOrigin_ = new Point(textX, textY);
		// The icon image is rebuilt only when a type image is set; otherwise glyphImg_ keeps its
		// earlier value.
		if(typeImg_ != null){
			glyphImg_ = posUtil_.getLeftAlignedGlyphImg(typeImg_, yPos - 1, svgIconId, coordSpace);
		}
	}


	private int getWidth() {
		return width;
	}


	@Override
	public Element getSvgElm(Document doc) {
		SvgHeaderGlyphBldr bldr = new SvgHeaderGlyphBldr(this);
	    return bldr.getSvgElm(doc);
	}


	@Override
	public Element getGradientElm(Document doc) {
		SvgGradientBldr elmBldr = new SvgGradientBldr(doc);
		// The gradient runs from white to the background color, and getGradientIdStr is built from
		// the same two colors, so headers with the same background get the same id.
		return elmBldr.buildElm(Color.WHITE, bgColor_);
	}


	@Override
	public String getGradientIdStr() {
		return StrHelper.getGradientIdString(Color.WHITE, bgColor_);
	}



	

}
