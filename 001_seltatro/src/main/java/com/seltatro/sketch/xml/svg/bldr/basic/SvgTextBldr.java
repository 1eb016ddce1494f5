/*
 * Builds an SVG text element at a point, using a fixed Verdana 0.55em font, a fill from the
 * builder's current color and an optional bold weight.
 */
package com.seltatro.sketch.xml.svg.bldr.basic;

import com.seltatro.sketch.xml.svg.common.SvgUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Point;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgTextBldr{
	private Document doc;
	/**
	 * Black until setColor changes it; the color is read on each build, so it must be set before
	 * buildElm.
	 */
	private Color color = Color.BLACK;
	public static final String TEXT_NM = "text";
	
	public SvgTextBldr(Document doc){
		this.doc = doc;
	}
	
	public Element buildElm(String textStr, Point pt, boolean bold){
		Element textElm = XmlHelper.createElementSimple(doc, TEXT_NM, textStr);
		XmlHelper.setAttr(textElm, "x", pt.x);
		XmlHelper.setAttr(textElm, "y", pt.y);
		
		//remaining text attributes
		StringBuilder sb = new StringBuilder(getFontStyleStr());
		// The bold rule comes after the font and fill rules in the style string.
		if(bold){
			sb.append("font-weight:bold;");
		}
		textElm.setAttribute("style", sb.toString());
		
		return textElm;
	}
	
	
	public Color getColor(){
		return color;
	}
	
	public void setColor(Color color){
		this.color = color;
	}
	
	public void addT_Span(Element textElm, String subText, Point pt){
		
	}
	
	public String getFontStyleStr(){
		return "font-family:Verdana;font-size:0.55em;" + SvgUtil.getFillStr(getColor());
	}

}
