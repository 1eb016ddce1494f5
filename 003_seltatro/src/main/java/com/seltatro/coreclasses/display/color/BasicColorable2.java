/*
 * Keeps three independent colours for stroke, fill and text, starting as black stroke and text on
 * a white fill until a setter replaces them.
 */
package com.seltatro.coreclasses.display.color;

import java.awt.Color;

public class BasicColorable2 implements IColorable2 {
	public BasicColorable2 () {
		super ();
	}
		
	/**
	 * No setter checks its argument, so passing null makes the matching getter return null.
	 */
	public void setStrokeColor (Color color) {
		strokeColor = color;
	}
	
	public void setTextColor (Color color) {
		textColor = color;
	}

	public void setFillColor (Color color) {
		fillColor = color;
	}

	public Color getStrokeColor () {
		return strokeColor;
	}

	public Color getFillColor () {
		return fillColor;
	}

	public Color getTextColor () {
		return textColor;
	}

	
	private Color textColor = Color.BLACK;
	private Color fillColor = Color.WHITE;
	private Color strokeColor = Color.BLACK;
	
}
