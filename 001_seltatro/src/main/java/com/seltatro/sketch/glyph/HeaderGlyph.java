/*
 * Lays out and paints a fixed-width header bar: a rectangle one text line tall, filled with a flat
 * colour or a white-to-background gradient, an optional left-aligned icon, and text whose x
 * position comes from a HeaderTextXCalc strategy. All geometry is computed in doCalcs, which runs
 * only from setRenderConfig and setWidth. An icon, icon id, coordinate space, text position
 * strategy or origin set later does not reach the rectangle, text origin or icon until one of
 * those two is called again. draw paints the bar and icon, while the text is handed out separately
 * as a TextDrawable from getDrawables. SVG output is built by SvgHeaderGlyphBldr and
 * SvgGradientBldr.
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
	private Point origin_ = new Point(0, 0);
	private boolean useGradient = true;
	private HeaderTextXCalc headerTextPosX = HeaderTextXCalc.AFTER_LEFT_ICON;
	private Point textOrigin_;
	private Color bgColor_ = Colors.getGrayVeryLight();
	private Font enlargedBoldFont = null;
	private String name;
	private Point coordSpace = new Point();
	private String svgIconId;
	private int containingRectRadius;

	/**
	 * Width and text are assigned before setRenderConfig because that call runs doCalcs, which
	 * reads both, together with the render config and the default text position strategy.
	 */
	public HeaderGlyph(RenderConfig rc, int width, String text){
		this.width = width;
		this.setText(text);
		this.setRenderConfig(rc);
	}

	public final void setText(String text){
		this.text_ = text;
	}
	public void setBgColor(Color bgColor){
		this.bgColor_ = bgColor;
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
		return this.containingRectRadius;
	}
	public GlyphImage getGlyphImg(){
		return this.glyphImg_;
	}
	public void setCoordSpace(Point coordSpace){
		this.coordSpace = coordSpace;
	}
	public Point getCoordSpace(){
		return this.coordSpace;
	}
	public Rectangle getRect() {
		return rect_;
	}
	public Point getTextOrigin(){
		return this.textOrigin_;
	}
	public void setWidth(int width){
		this.width = width;
		doCalcs();
	}
	public void setOrigin(Point origin){
		this.origin_ = origin;
	}
	public boolean getUseGradient(){
		return this.useGradient;
	}
	public void setUseGradient(boolean useGradient){
		this.useGradient = useGradient;
	}
	public void setTypeImg(BufferedImage typeImg){
		this.typeImg_ = typeImg;
	}
	public void setSvgIconId(String svgIconid){
		this.svgIconId = svgIconid;
	}
	/**
	 * The enlarged bold font is derived from the config's base font before doCalcs, because line
	 * height and text placement are measured with that font and not the base one.
	 */
	public final void setRenderConfig(RenderConfig rc){
		this.rc = rc;
		posUtil_.setRenderConfig(rc);
		Font baseFont = rc.getFont();
		this.enlargedBoldFont = GuiHelper.getEnlargedBoldFont(baseFont);
		doCalcs();
	}

	@Override
	public List<IDrawable> getDrawables() {
		List<IDrawable> drawables = new ArrayList<>();
		drawables.add(getTextDrawable());
		return drawables;
	}
	private Paint getGradientPaint(){
		return GuiHelper.getGradientPaint(rect_.getBounds(), bgColor_);
	}
	private Paint getPaint() {
		return (getUseGradient()) ? getGradientPaint() : bgColor_;
	}
	/**
	 * The drawable takes its name from the glyph name plus a suffix, so two headers with the same
	 * name give drawables with the same name.
	 */
	private TextDrawable getTextDrawable() {
		String nm = getName() + ".drawable";
		return new TextDrawable(nm, text_, enlargedBoldFont, textOrigin_);
	}
	/**
	 * The bar is filled and the caller's paint restored before the icon is drawn, so the icon and
	 * any later drawing do not inherit the header fill. The header text is not drawn here; it
	 * comes from getDrawables.
	 */
	@Override
	public void draw(Graphics2D g2, Zoom zoom) {
		Paint oldPaint = g2.getPaint();
		Paint paint = getPaint();
		g2.setPaint(paint);
		g2.fill(rect_);
		g2.setPaint(oldPaint);
		if(glyphImg_ != null){
			glyphImg_.draw(g2, zoom);
		}
	}

	public void setHeaderTextXCalc(HeaderTextXCalc calc){
		this.headerTextPosX = calc;
	}

	public String getName() {
		return name;
	}
	public void setName(String name){
		this.name = name;
	}

	/**
	 * With a line height of 16 the bar is 20 high, giving 2 pixels of padding above and below. The
	 * reference y is 18, the text y is 18 minus the vertical margin, and the icon is placed at y
	 * 17. The rectangle always starts at origin_, so a new origin only shows after the next
	 * recalculation.
	 */
	private void doCalcs() {
		int lineHeight = GuiHelper.getFontLineHeight(enlargedBoldFont);
		int rectHeight = 4 + lineHeight;
		rect_ = new Rectangle(origin_.x, origin_.y, width, rectHeight);
		int vertMargin = GuiHelper.getVertTextMargin(lineHeight);
		int textX = headerTextPosX.getXPos(rc, getText(), getWidth());
		int yPos = lineHeight + 2;
		int textY = yPos - vertMargin;
		textOrigin_ = new Point(textX, textY);
		// Without a type image, any icon computed earlier is kept as it was.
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

	/**
	 * The gradient runs from white to the background colour, the same pair that getGradientIdStr
	 * encodes, so the element and its id come from identical inputs.
	 */
	@Override
	public Element getGradientElm(Document doc) {
		SvgGradientBldr elmBldr = new SvgGradientBldr(doc);
		return elmBldr.buildElm(Color.WHITE, bgColor_);
	}

	@Override
	public String getGradientIdStr() {
		return StrHelper.getGradientIdString(Color.WHITE, bgColor_);
	}
}
