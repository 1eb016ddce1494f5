/*
 * Converts an AWT polygon into a closed SVG path with integer vertices, styled by joining
 * SvgUtil's stroke and fill strings.
 */
package com.seltatro.sketch.xml.svg.bldr.basic;

import com.seltatro.sketch.xml.svg.common.SvgUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Polygon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgPolygonBldr{
	private Document doc;
	
	public SvgPolygonBldr(Document doc){
		this.doc = doc;
	}
	
	public Element buildElm(Polygon polygon, Color strokeColor, Color fillColor){
		Element elm = XmlHelper.createElementSimple(doc, "path", "");
		elm.setAttribute("d", getdStr(polygon));
		elm.setAttribute("style", getStyleValue(strokeColor, fillColor));
		
		return elm;
	}
	
	private String getdStr(Polygon polygon){
		StringBuilder sb = new StringBuilder();
		int firstX = -1, firstY = -1;
		
		int count = polygon.npoints;
		
		// The first vertex opens with a move command and each later one adds a line command, so
		// the triangle (0,0),(4,0),(0,3) gives "M 0 0 L 4 0 L 0 3 " before the closing segment.
		for(int i = 0; i < count; i++){
			int x = polygon.xpoints[i];
			int y = polygon.ypoints[i];
			if(i == 0){
				firstX = x;
				firstY = y;
				sb.append("M ");
			}else{
				sb.append("L ");
			}
			sb.append(x).append(" ").append(y).append(" ");
		}
		
		// Closes the outline with an explicit line back to the first vertex rather than a Z
		// command, giving "... L 0 0" for the triangle above.
		sb.append("L ").append(firstX).append(" ").append(firstY);
		
		return sb.toString();
	}
	
	private String getStyleValue(Color strokeColor, Color fillColor){
		String strokeColorStr = SvgUtil.getStrokeColorStr(strokeColor);
		String fillStr = SvgUtil.getFillStr(fillColor);
		
		return strokeColorStr + fillStr;
	}

}
