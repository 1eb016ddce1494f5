/*
 * Holds the three colors of an IColorable2 in plain fields: text and stroke start black and fill
 * starts white, and each setter replaces one value that its matching getter returns.
 */
package com.seltatro.coreclasses.display.color;

import java.awt.Color;

public class BasicColorable2 implements IColorable2{
	/**
	 * These defaults apply until a setter is called, and setters store whatever is passed,
	 * including null.
	 */
	private Color	textColor	= Color.BLACK, 
			fillColor = Color.WHITE, 
			strokeColor = Color.BLACK;
	// *************     PUBLIC METHODS     ***************
	/**
	 * @see IColorable2#setStrokeColor(Color)
	 */
	public void setStrokeColor(Color strokeColor) {
		this.strokeColor = strokeColor;
	}
	/**
	 * @see IColorable2#setTextColor(Color)
	 */
	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}
	/**
	 * @see IColorable2#setFillColor(Color)
	 */
	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}
	
	// *************     PUBLIC GETTERS     ***************
	
	public Color getStrokeColor() {
		return strokeColor;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public Color getTextColor() {
		return textColor;
	}

	
}
