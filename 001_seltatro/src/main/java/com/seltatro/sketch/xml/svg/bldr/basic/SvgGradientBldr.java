/*
 * Builds an SVG linearGradient element with two stops, colorA at offset 0% and colorB at 100%,
 * which other elements can reference by its id. The two-argument overload passes a horizontal
 * direction and an id that StrHelper derives from the two colors.
 */
package com.seltatro.sketch.xml.svg.bldr.basic;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.util.XmlHelper;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgGradientBldr{
	private Document doc;
	public static final String LINEAR_GRADIENT_NM = "linearGradient";
	public static final String STOP_NM = "stop";
	public static final String OFFSET_NM = "offset";
	
	public SvgGradientBldr(Document doc){
		this.doc = doc;
	}
	
	//overloaded method which uses defaults for bool horz, and gradient idStr
	public Element buildElm(Color colorA, Color colorB){
		return buildElm(colorA, colorB, true, StrHelper.getGradientIdString(colorA, colorB));
	}
	
	public Element buildElm(Color colorA, Color colorB, boolean isHorz, String gradientId){
		Element elm = XmlHelper.createElementSimple(this.doc, LINEAR_GRADIENT_NM, "");
		(elm).setAttribute("id", gradientId);
		(elm).setAttribute("x1", "0%");
		(elm).setAttribute("y1", "0%");
		// The gradient vector always starts at 0%,0%: horizontal ends at 100%,0% and runs left to
		// right, while vertical ends at 0%,100% and runs top to bottom.
		String x2Value = isHorz ? "100%" : "0%";
		String y2Value = isHorz ? "0%" : "100%";
		(elm).setAttribute("x2", x2Value);
		(elm).setAttribute("y2", y2Value);
		
		Element stopElmA = XmlHelper.createElementSimple(this.doc, STOP_NM, "");
		stopElmA.setAttribute("style", getStyleValue(colorA)); 
		stopElmA.setAttribute(OFFSET_NM, "0%");
		
		(elm).appendChild(stopElmA);
		
		Element stopElmB = XmlHelper.createElementSimple(this.doc, STOP_NM, "");
		stopElmB.setAttribute("style", getStyleValue(colorB));
		stopElmB.setAttribute(OFFSET_NM, "100%");
		(elm).appendChild(stopElmB);
		
		return elm;
	}
	
	private String getStyleValue(Color color){
		// Stop opacity is fixed at 1 for both stops.
		return "stop-color:rgb" + StrHelper.getRgbCsv(color) + ";stop-opacity:1"; 
	}
	

}
