/*
 * Turns a Java2D arc into an SVG path element holding one elliptical-arc command that runs from
 * the arc's start point to its end point, stroked in the given color with no fill. buildElm
 * creates the element in the document kept from construction, and getDString builds the path data.
 */
package com.seltatro.sketch.xml.svg.bldr.basic;

import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.xml.svg.common.SvgUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgArcBldr{
	private Document doc;
	public static final String PATH_NM = "path";
	
	public SvgArcBldr(Document doc){
		this.doc = doc;
	}
	
	public Element buildElm(Arc2D arc, Color color){
		Element elm = XmlHelper.createElementSimple(doc, PATH_NM, "");
		elm.setAttribute("d", getDString(arc));
		elm.setAttribute("style", getStyleValue(color));
		
		return elm;
	}
	
	private String getStyleValue(Color color){
		return SvgUtil.getStrokeColorStr(color) + ";" + "fill:none";
	}
	
	private String getDString(Arc2D arc){
		StringBuilder dStrBldr = new StringBuilder();
		Point2D start = arc.getStartPoint();
		Point2D end = arc.getEndPoint();
		// The radius is an int and is written as both rx and ry, so SVG draws a circular arc.
		int radius = GeometryHelper.getArcRadius(arc);
		
		//1. M
		dStrBldr.append("M").append(dToStr(start.getX())).append(",").append(dToStr(start.getY()));
		//2. A
		dStrBldr.append(" A").append(radius).append(",").append(radius);
		// These are x-axis rotation 0, large-arc-flag 0 and sweep-flag 0, so SVG picks the smaller
		// of the two possible arcs, drawn in the negative-angle direction.
		dStrBldr.append(" 0 0,0");
		//3. end point
		dStrBldr.append(" ").append(dToStr(end.getX())).append(",").append(dToStr(end.getY()));
		
		return dStrBldr.toString();
	}
	
	
	private String dToStr(Double dbl){
		return Double.toString(dbl);
	}
	
	

}
