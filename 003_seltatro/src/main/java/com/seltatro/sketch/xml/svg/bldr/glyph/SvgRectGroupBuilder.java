/*
 * Wraps a list of rectangle shapes in one SVG group that carries a custom "Nm" attribute. Each
 * shape becomes a rect element through a single SvgRectBldr, using the round or squared variant
 * depending on its Java2D type. An empty list yields an empty group.
 */
package com.seltatro.sketch.xml.svg.bldr.glyph;

import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgRectBldr;
import com.seltatro.util.XmlHelper;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SvgRectGroupBuilder {
    public Element getRectangleGroupElement(Document doc, List<EnhancedShape> rectEShapes, String groupName, String gradientIdStr) {
        Element elmGroup = XmlHelper.createElementSimple(doc,"g", "");
        elmGroup.setAttribute("Nm", groupName);
        SvgRectBldr rectSvgBldr = new SvgRectBldr(doc);

        for (EnhancedShape rectEShape : rectEShapes) {
            Shape shape = rectEShape.getShape();
            // The shared gradient id is applied only to shapes flagged to use a gradient; the
            // others get null.
            String rectGradientStr = rectEShape.isUseGradient() ? gradientIdStr : null;
            // find if the shape is a round rect2d
            final boolean isRoundedRect = shape instanceof RoundRectangle2D;
            Element rectElm = null;

            // Any shape that is not a RoundRectangle2D takes the squared path.
            if(isRoundedRect) rectElm = rectSvgBldr.buildElmFromRoundRect(rectEShape, rectGradientStr);
            else rectElm = rectSvgBldr.buildElmFromSquaredRect(rectEShape, rectGradientStr);

            // build element and add to group
            elmGroup.appendChild(rectElm);
        }
        return elmGroup;
    }
}
