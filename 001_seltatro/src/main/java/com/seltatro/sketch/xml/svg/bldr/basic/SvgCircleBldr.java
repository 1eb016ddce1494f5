/*
 * Builds an SVG circle element from a Java2D ellipse, with a style that joins SvgUtil's stroke and
 * fill strings.
 */
package com.seltatro.sketch.xml.svg.bldr.basic;

import com.seltatro.sketch.xml.svg.common.SvgUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.geom.Ellipse2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgCircleBldr{
	private Document doc;
	public static final String CIRCLE_NM = "circle";
	
	public SvgCircleBldr(Document doc){
		this.doc = doc;
	}
	
	public Element buildElm(Ellipse2D ellipse, Color strokeColor, Color fillColor){
		Element elm = XmlHelper.createElementSimple(doc, CIRCLE_NM, "");
		XmlHelper.setAttr(elm, "cx", (int) ellipse.getCenterX());
		XmlHelper.setAttr(elm, "cy", (int) ellipse.getCenterY());
		// Only the width sets the radius, and each value is cast to int, which truncates: a width
		// of 9 gives r 4, and a center x of 10.7 gives cx 10.
		XmlHelper.setAttr(elm, "r", (int) (ellipse.getWidth()/2));
		
		elm.setAttribute("style", getStyleValue(strokeColor, fillColor));
		
		return elm;
	}
	
	private String getStyleValue(Color strokeColor, Color fillColor){
		String strokeColorStr = SvgUtil.getStrokeColorStr(strokeColor);
		String fillStr = SvgUtil.getFillStr(fillColor);
		
		return strokeColorStr + fillStr;
	}
	

}
