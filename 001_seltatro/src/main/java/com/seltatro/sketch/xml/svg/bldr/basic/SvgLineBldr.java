/*
 * Builds SVG line elements, either from a separator glyph or from an EnhancedShape that wraps a
 * Line2D. The glyph overload shifts the glyph's line by the x and y of its coordinate-space point
 * and wraps it with the glyph's color. It then hands the result to the shape overload, which
 * lengthens the line, writes its end points and adds the stroke color and an optional dash
 * pattern.
 */
package com.seltatro.sketch.xml.svg.bldr.basic;

import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.core.GlyphSeperator;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.xml.svg.common.SvgUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Line2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgLineBldr{
	private Document doc;
	public static final String LINE_NM = "line";
	
	public SvgLineBldr(Document doc){
		this.doc = doc;
	}
	
	public Element buildElm(GlyphSeperator sepGlyph){
		Point coord = sepGlyph.getCoordSpace();
		
		Line2D line = sepGlyph.getLine();
		Line2D translatedLine = GeometryHelper.move(line, coord.x, coord.y);
		EnhancedShape eShape = new EnhancedShape(translatedLine);
		
		eShape.setStrokeColor(sepGlyph.getColor()); //line colored from the separator's color
		
		return buildElm(eShape);
	}
	
	public Element buildElm(EnhancedShape eShape){
		// The shape must be a Line2D; any other shape makes this cast throw a ClassCastException.
		Line2D line = (Line2D) eShape.getShape();
		Line2D extendedLine = GeometryHelper.extendLine(line, 0.5); //make lines slightly longer
		
		Element elm = XmlHelper.createElementSimple(this.doc, LINE_NM, "");
		XmlHelper.setAttr(elm, "x1", extendedLine.getX1());
		XmlHelper.setAttr(elm, "y1", extendedLine.getY1());
		XmlHelper.setAttr(elm, "x2", extendedLine.getX2());
		XmlHelper.setAttr(elm, "y2", extendedLine.getY2());
		
		addColorAttr(elm, eShape.getStrokeColor());
		// The dash pattern goes in its own attribute, separate from the style attribute that holds
		// the color.
		addDashAttr(elm, eShape.getIsDashed());
		
		return elm;
	}
	
	private void addColorAttr(Element elm, Color strokeColor){
		elm.setAttribute("style", SvgUtil.getStrokeColorStr(strokeColor));
	}
	
	private void addDashAttr(Element elm, boolean isDashed){
		if(isDashed){
			// Dashes 3 units long with gaps of 2 units; solid lines get no dash attribute at all.
			elm.setAttribute("stroke-dasharray", "3, 2");
		}
	}
}
