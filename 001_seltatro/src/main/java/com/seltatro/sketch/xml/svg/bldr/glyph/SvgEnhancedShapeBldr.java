/*
 * Turns one EnhancedShape into a single SVG element by checking the runtime type of its Java 2D
 * shape and handing it to the matching basic builder. All of those builders share the document
 * given to the constructor. Lines and rectangles pass the whole EnhancedShape, arcs pass only the
 * stroke color, and ellipses and polygons pass both stroke and fill colors.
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
		this.lineBldr = new SvgLineBldr(this.doc);
		this.arcBldr = new SvgArcBldr(this.doc);
		this.circleBldr = new SvgCircleBldr(this.doc);
		this.rectBldr = new SvgRectBldr(this.doc);
		this.polyBldr = new SvgPolygonBldr(this.doc);
	}
	
	/**
	 * Returns null after logging when the shape is none of the six handled types, so callers must
	 * expect a missing element.
	 */
	public Element buildElm(EnhancedShape eShape){
		// The colors are read once up front; only the arc, ellipse and polygon branches use them.
		Shape shape = eShape.getShape();
		Color strokeColor = eShape.getStrokeColor();
		Color fillColor = eShape.getFillColor();
		
		if(shape instanceof Line2D){
			return this.lineBldr.buildElm(eShape);
		}
		else if(shape instanceof Arc2D){
			Arc2D arc = (Arc2D)shape;
			return this.arcBldr.buildElm(arc, strokeColor);
		}
		else if(shape instanceof Ellipse2D){
			Ellipse2D cir1 = (Ellipse2D)shape;
			return this.circleBldr.buildElm(cir1, strokeColor, fillColor);
		}
		else if(shape instanceof RoundRectangle2D){
			// Both rectangle branches pass a null gradient id, whereas the header glyph passes its
			// gradient reference.
			return this.rectBldr.buildElmFromRoundRect(eShape,null);
			
		}
		else if(shape instanceof Rectangle2D){
			return this.rectBldr.buildElmFromSquaredRect(eShape, null);
		}
		else if(shape instanceof Polygon){
			Polygon polygon = (Polygon)shape;
			return this.polyBldr.buildElm( polygon, strokeColor, fillColor);
		}
		else {
			LogUtil.logErr("SvgEnhancedShapeBldr unrecognized shape: " + shape.getClass().getName());
		}
		return null;
	}
}
