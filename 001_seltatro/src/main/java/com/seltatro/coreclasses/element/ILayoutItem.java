/*
 * Layout item with a settable origin point and direction string, and readable bounds.
 */
package com.seltatro.coreclasses.element;

import java.awt.Point;
import java.awt.Rectangle;

public interface ILayoutItem {
	
	void setOrigin(Point origin);
	public Point getOrigin();
	public Rectangle getBounds();
	void setDirection(String direction);
	String getDirection();
	
}
