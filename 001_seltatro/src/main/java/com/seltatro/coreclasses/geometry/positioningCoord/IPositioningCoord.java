/*
 * Contract for an anchor that yields the text's top-left or bottom-left corner for a given font
 * and string, using a Graphics2D set beforehand for measuring.
 */
package com.seltatro.coreclasses.geometry.positioningCoord;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;

public interface IPositioningCoord
{
	void setG2(Graphics2D g2);
	Point getBottomLeft(Font font, String str);
	Point getTopLeft(Font font, String str);
	Point getCoordPt();
}
