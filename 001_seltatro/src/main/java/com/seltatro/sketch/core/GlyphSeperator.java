/*
 * Draws a fixed straight line in one color as a diagram glyph. The same Line2D serves drawing, hit
 * testing, bounds, the shape list and SVG export, so all of them agree. The glyph reports itself
 * as not selectable, ignores name, scale and angle changes, and its move only prints a message.
 */
package com.seltatro.sketch.core;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgLineBldr;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A glyph that displays a line seperating two diagram items.
 */
public final class GlyphSeperator implements Glyph, IDrawable, ISvgShape {

	/**
	 * Set once in the constructor and never replaced; getLine hands out this same object, so
	 * changes made through it also change drawing and bounds.
	 */
	private Line2D line;
	private Color color;
	private boolean selected_;
	private Point coordSpace = new Point();

	private boolean gradientFlag_ = false;

	public GlyphSeperator(Point2D start, Point2D end, Color color) {
		line = new Line2D.Double(start, end);
		setColor(color);
	}



	public Point getCoordSpace() {
		return coordSpace;
	}
	public void setCoordSpace(Point coordSpace) {
		this.coordSpace = coordSpace;
	}
	public void setColor(Color color) {
		this.color = color;
	}


	public Color getColor() {
		return color;
	}

	public void draw(Graphics2D g2, Zoom zoom) {
		Paint oldPaint = g2.getPaint();
		g2.setPaint(color);

		g2.draw(line);
		// Restores the previous paint so later drawing on the shared Graphics2D keeps its own
		// color.
		g2.setPaint(oldPaint);
	}

	public boolean contains(Point2D p) {
		// Line2D.contains always returns false because a line encloses no area, so point hits
		// never land on this glyph.
		return line.contains(p);
	}


	public boolean contains(double x, double y) {
		return line.contains(x, y);
	}


	public Rectangle2D getBounds2D() {
		return line.getBounds2D();
	}


	public String getName() {
		return "";
	}


	public void setName(String name) {
		// n/a
	}


	public void setScaleFactor(double factor) {
		// n/a
	}


	public void setSelected(boolean selected) {
		selected_ = selected;
	}


	public boolean getSelected() {
		return selected_;
	}


	public List getShapes() {
		List shapes = new ArrayList();
		shapes.add(line);

		return shapes;
	}


	public boolean isSelectable() {
		return false;
	}


	public void move(Point p) {
		System.out.println("GlyphSeperator.move() not implemented");
	}


	public void setAngle(double angle) {
		// n/a
	}


	public void setZoom(double zoomLevel) {
		// n/a
	}

	/**
	 * Obtain the base shape.
	 *
	 * @return Line2D
	 */
	public Line2D getLine() {
		return line;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see ISvgEntity#getSvgElm(Document)
	 */
	public Element getSvgElm(Document doc) {
		// <line x1="0" y1="0" x2="200" y2="200" style="stroke:rgb(255,0,0);stroke-width:2" />
		  SvgLineBldr bldr = new SvgLineBldr(doc);
		  // A new builder is made on each call, bound to the given document.
		  return bldr.buildElm(this);
	}
}
