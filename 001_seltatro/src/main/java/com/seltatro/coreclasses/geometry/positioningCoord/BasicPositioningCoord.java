/*
 * Base for anchor points that turn a stored reference point into corner points for drawing text.
 * Subclasses read the shared coordPt and g2 fields, and widths are measured with g2, so setG2
 * supplies the graphics context those lookups use.
 */
package com.seltatro.coreclasses.geometry.positioningCoord;

import java.awt.Graphics2D;
import java.awt.Point;

public abstract class BasicPositioningCoord implements IPositioningCoord
{
	protected BasicPositioningCoord(Point coordPt)
	{
		this.coordPt = coordPt;
	}
	
	public void setG2(Graphics2D g2)
	{
		this.g2 = g2;
	}

	@Override
	public Point getCoordPt()
	{
		return coordPt;
	}
	
	@Override
	public String toString()
	{
		return "BasicPosCoord: " + coordPt.x + ", " + coordPt.y;
	}

	protected Point coordPt;
	protected Graphics2D g2;
}
