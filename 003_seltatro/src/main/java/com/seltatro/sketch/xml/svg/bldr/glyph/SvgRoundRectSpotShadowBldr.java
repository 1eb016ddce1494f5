/*
 * Emits the shading rects given at construction as one SVG group named "RRecSpShd" through
 * SvgRectGroupBuilder.
 */
package com.seltatro.sketch.xml.svg.bldr.glyph;

import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgRoundRectSpotShadowBldr implements ISvgShape {
    private final List<EnhancedShape> shadingRects;
    private Document doc;

    public SvgRoundRectSpotShadowBldr(List<EnhancedShape> shadingRects) {
        this.shadingRects = shadingRects;
    }

    @Override
    public Element getSvgElm(Document doc) {
        SvgRectGroupBuilder svgRectGroupBuilder = new SvgRectGroupBuilder();
        // Because the gradient id is null, no rect gets a gradient reference, even if it is
        // flagged to use one.
        return svgRectGroupBuilder.getRectangleGroupElement(doc, this.shadingRects, "RRecSpShd", null);
    }
}
