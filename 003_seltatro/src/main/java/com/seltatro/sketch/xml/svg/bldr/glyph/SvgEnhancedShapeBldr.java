/*
 * Converts one EnhancedShape into a single SVG element by testing the concrete Java2D type of its
 * shape and handing it to a matching builder. Each builder is created once in the constructor and
 * bound to the same Document. Lines and both rectangle kinds receive the whole EnhancedShape,
 * while arcs, ellipses and polygons receive the cast shape plus its colours. A type matching no
 * branch is logged and yields null, so callers must be ready for a null element.
 */
package com.seltatro.sketch.xml.svg.bldr.glyph;

import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgArcBldr;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgCircleBldr;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgLineBldr;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgPolygonBldr;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgRectBldr;
import com.seltatro.util.LogUtil;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgEnhancedShapeBldr {
    private final Document doc;
    private final SvgLineBldr lineBldr;
    private final SvgArcBldr arcBldr;
    private final SvgCircleBldr circleBldr;
    private final SvgRectBldr rectBldr;
    private final SvgPolygonBldr polyBldr;

    public SvgEnhancedShapeBldr(Document doc) {
        this.doc = doc;
        this.lineBldr = new SvgLineBldr(doc);
        this.arcBldr = new SvgArcBldr(doc);
        this.circleBldr = new SvgCircleBldr(doc);
        this.rectBldr = new SvgRectBldr(doc);
        this.polyBldr = new SvgPolygonBldr(doc);
    }

    public Element buildElm(EnhancedShape eShape) {
        final Shape shape = eShape.getShape();
        final Color strokeColor = eShape.getStrokeColor();
        final Color fillColor = eShape.getFillColor();
        // A fixed trace message is logged on every call, whatever the shape type.
        LogUtil.logMsg("svgEnhancedShapeBuilder");
        // What kind of shape is it?
        if (shape instanceof Line2D) {
            return this.lineBldr.buildElm(eShape);
        } else if (shape instanceof Arc2D) {
            // Arcs receive only the stroke colour, so any fill colour on the EnhancedShape has no
            // effect for them.
            return this.arcBldr.buildElm((Arc2D)shape, strokeColor);
        } else if (shape instanceof Ellipse2D) {
            return this.circleBldr.buildElm((Ellipse2D)shape, strokeColor, fillColor);
        } else if (shape instanceof RoundRectangle2D) {
            // Both rectangle paths pass null as the gradient id, so shapes built here never
            // reference a gradient.
            return this.rectBldr.buildElmFromRoundRect(eShape, null);
        } else if (shape instanceof Rectangle2D) {
            return this.rectBldr.buildElmFromSquaredRect(eShape, null);
        } else if (shape instanceof Polygon) {
            return this.polyBldr.buildElm((Polygon)shape, strokeColor, fillColor);
        } else {
            LogUtil.logErr("SvgEnhancedShapeBldr unrecognized shape: " + shape.getClass().getName());
            return null;
        }
    }
}
