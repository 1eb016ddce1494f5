package com.seltatro.coreclasses.display.color;

import java.awt.Color;

/**
 * The getters return exactly what the matching setter last stored.
 */
public interface IColorable2 {
	/**
	 * sets the stroke color
	 * @param strokeColor
	 */
	void setStrokeColor(Color strokeColor);
	
	/** sets the text color
	 * @param textColor
	 */
	void setTextColor(Color textColor);
	/**
	 * sets the fill color
	 * @param fillColor
	 */
	void setFillColor(Color fillColor);
	
	// *************     PUBLIC GETTERS     ***************
	/**
	 * @return the stroke color
	 */
	Color getStrokeColor();
	
	/**
	 * @return the fill color
	 */
	Color getFillColor();
	
	/**
	 * @return the text color
	 */
	Color getTextColor();
}
