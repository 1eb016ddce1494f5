/*
 * Builds an SVG rect element from an EnhancedShape that holds a rounded or plain rectangle. The
 * fill comes from a gradient reference or from the shape's fill color, and a stroke is added if
 * the shape is stroked. Each build call first stores the shape and gradient id in fields, and the
 * style methods read those fields afterwards, so one builder handles one build at a time. The
 * stroke width set by setStrokeWidth stays in effect for every later build.
 */
package com.seltatro.sketch.xml.svg.bldr.basic;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SvgRectBldr{
	private Document doc;
	private EnhancedShape eShape;
	private String gradientIdStr;
	private double strokeWidth = 0.5;
	public static final String RECT_NM = "rect";
	public static final String NO_GRADIENT_VALUE = "fill:rgb";
	public static final String GRADIENT_PREFIX = "fill:url(#";
	
	public SvgRectBldr(Document doc){
		this.doc = doc;
	}
	
	public void setStrokeWidth(double strokeWidth){
		this.strokeWidth = strokeWidth;
	}
	
	/**
	 * The shape must be a RoundRectangle2D; its arc sizes carry into the rounded corners.
	 */
	public Element buildElmFromRoundRect(EnhancedShape eShape, String gradientIdStr){
		RoundRectangle2D roundRect = (RoundRectangle2D) eShape.getShape();
		initValues(eShape, gradientIdStr);
		return getRectElm(roundRect);
	}
	
	
	//convenience cheat, creates round rect with 0, 0 arcs
	public Element buildElmFromSquaredRect(EnhancedShape eShape, String gradientIdStr){
		
		Rectangle2D rect = (Rectangle2D) eShape.getShape();
		// Arc sizes of 0 give rx and ry of 0, so the SVG rect has square corners.
		RoundRectangle2D roundRect = new RoundRectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), 0, 0);
		
		initValues(eShape, gradientIdStr);
		return getRectElm(roundRect);
	}
	
	private void initValues(EnhancedShape eShape, String gradientIdStr){
		this.eShape = eShape;
		setGradientIdStr(gradientIdStr);
	}
	
	
	private Element getRectElm(RoundRectangle2D roundRect){
		Element elm = XmlHelper.createElementSimple(this.doc, RECT_NM, "");
		XmlHelper.setAttr(elm, "x", roundRect.getX());
		XmlHelper.setAttr(elm, "y", roundRect.getY());
		//corner radii are scaled down from the arc size
		XmlHelper.setAttr(elm, "rx", 0.64 * roundRect.getArcWidth());
		// The factor is 0.64 on each axis: an arc width of 10 gives rx 6.4.
		XmlHelper.setAttr(elm, "ry", 0.64 * roundRect.getArcHeight());
		XmlHelper.setAttr(elm, "width", roundRect.getWidth());
		XmlHelper.setAttr(elm, "height", roundRect.getHeight());
		elm.setAttribute("style", getStyleValue());	
		
		return elm;
	}
	
	private void setGradientIdStr(String gradientIdStr){
		this.gradientIdStr = gradientIdStr;
	}
	
	private String getStyleValue(){
		return getFillValue() + getStrokeValue();
	}
	
	//fills inside shape
	private String getFillValue(){
		// A non-null id replaces the solid fill entirely, so id "g1" gives "fill:url(#g1);". A
		// null id falls back to the shape's fill color with its opacity.
		if(gradientIdStr != null){	//start with gradient
			return GRADIENT_PREFIX + gradientIdStr + ");";

		}else{
			Color fillColor = eShape.getFillColor();
			return NO_GRADIENT_VALUE + StrHelper.getRgbCsv(fillColor) + ";" + getSvgOpacityStr(fillColor, "fill"); 	
		}
	}
	
	//layer outline
	private String getStrokeValue(){
		//stroke border
		if(eShape.getIsStroked()){
			Color strokeColor = eShape.getStrokeColor();
			
			return "stroke:rgb" + StrHelper.getRgbCsv(strokeColor) + ";" + "stroke-width:" + Double.toString(strokeWidth) + ";" + getSvgOpacityStr(strokeColor, "stroke");
		}else{
			// An unstroked shape adds nothing, so the style holds only the fill.
			return "";
		}
	}
	
	
	public String getSvgOpacityStr(Color color, String cmdPrefix){
		return Colors.getSvgOpacityStr(color, cmdPrefix);
	}
	

}
