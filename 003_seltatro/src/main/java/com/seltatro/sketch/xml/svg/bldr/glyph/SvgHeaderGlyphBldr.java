/*
 * Builds the SVG group for a header glyph: a rounded top rect, a squared bottom rect, the header
 * text and an optional icon, in that order. The constructor copies the glyph's rect, radius,
 * colour, text, text origin, image and coordinate space once, so later changes to the glyph are
 * not seen. getSvgElm stores the Document first because the private helpers read this.doc. Rect
 * fills use the id from getGradientIdStr, while getGradientElm builds the gradient element; both
 * are derived from white and the glyph colour.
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
        // get header glyph properties
        this.glyphRect = this.headerGlyph.getRect();
        this.radius = this.headerGlyph.getContainingRectRadius();
        this.color = this.headerGlyph.getColor();
        this.glyphImg = this.headerGlyph.getGlyphImg();
        this.text = this.headerGlyph.getText();
        this.textOrigin = this.headerGlyph.getTextOrigin();
        this.coordSpace = this.headerGlyph.getCoordSpace();
    }

    @Override
    public Element getSvgElm(Document doc) {
        setDoc(doc);
        // master element
        Element elmGroup = XmlHelper.createElementSimple(doc, "g", "");

        // add sub-elements to main element
        elmGroup.appendChild(getTopRectElm());
        elmGroup.appendChild(getBottomRectElm());
        elmGroup.appendChild(getTextElm());
        checkAddIconElm(elmGroup);

        return elmGroup;
    }

    /**
     * Each sub-rect is the glyph height minus the corner radius. For height 30 and radius 8 this
     * gives 22: the top rect spans y to y+22 and the bottom rect spans y+8 to y+30. The bottom
     * rect therefore covers the top rect's lower rounded corners and leaves a squared base.
     */
    private int getSubRectHeight() {
        return (int)glyphRect.getHeight() - radius;
    }

    private void setDoc(Document doc) {
        this.doc = doc;
    }

    private Element getRectElm(RoundRectangle2D roundRect) {
        SvgRectBldr elmBldr = new SvgRectBldr(this.doc);
        RoundRectangle2D absRect = GeometryHelper.move(roundRect, this.coordSpace); // element shape must be absolute, so it can be used in the enhanced shape
        com.seltatro.sketch.j2d.EnhancedShape eShape = new com.seltatro.sketch.j2d.EnhancedShape(absRect, this.color);
        // Only the fill is drawn; the rects get no outline.
        eShape.setIsStroked(false);
        return elmBldr.buildElmFromRoundRect(eShape, getGradientIdStr());
    }

    private Element getTopRectElm() {
        int height = getSubRectHeight();
        // The top and bottom rects use the same -0.5 shift on x and y, so they stay aligned with
        // each other.
        RoundRectangle2D rect = new java.awt.geom.RoundRectangle2D.Double(this.glyphRect.getX() - 0.5, this.glyphRect.getY() - 0.5, this.glyphRect.getWidth(), height, radius, this.radius);
        return getRectElm(rect);
    }

    private Element getBottomRectElm() {
        int height = getSubRectHeight();
        RoundRectangle2D rect = new java.awt.geom.RoundRectangle2D.Double(this.glyphRect.getX() - 0.5, this.glyphRect.getY() + radius - 0.5, this.glyphRect.getWidth(), height, 0, 0);
        return getRectElm(rect);
    }

    private Element getTextElm() {
        SvgTextBldr elmBldr = new SvgTextBldr(doc);
        // The text position is relative to the coordinate space. For example, space (100,50) plus
        // origin (5,12) gives (105,62).
        Point pt = new Point(this.coordSpace.x + this.textOrigin.x, this.coordSpace.y + this.textOrigin.y);
        return elmBldr.buildElm(this.text, pt, true);
    }

    public Element getGradientElm(Document doc) {
        setDoc(doc);
        SvgGradientBldr elmBldr = new SvgGradientBldr(doc);
        return elmBldr.buildElm(Color.WHITE, this.color);
    }

    public String getGradientIdStr() {
        return StrHelper.getGradientIdString(Color.WHITE, this.color);
    }

    // if there is an image add it to the element
    private void checkAddIconElm(Element elmGroup) {
        // do nothing if there is not an icon
        if(this.glyphImg != null) {
            // The icon is appended last, so SVG paints it above the rects and the text.
            elmGroup.appendChild(this.glyphImg.getSvgElm(this.doc));
        }
    }

    private void buildSvgRects() {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
