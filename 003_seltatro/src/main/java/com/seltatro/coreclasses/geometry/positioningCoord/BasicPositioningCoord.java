/*
 * Holds an anchor point and a Graphics2D that subclasses use to turn that anchor into the point
 * where a string starts to be drawn. Subclasses that measure string width need setG2 called first.
 */
package com.seltatro.coreclasses.geometry.positioningCoord;

import java.awt.Graphics2D;
import java.awt.Point;

public abstract class BasicPositioningCoord implements IPositioningCoord
{
	protected Point coordPt;
	protected Graphics2D g2;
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
}
