package com.seltatro.sketch.glyph.rect.fill;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.sketch.j2d.EnhancedShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

/**
 * How the inside of a rectangle glyph (a table box) is painted. A fill is chosen per diagram by its
 * name, which is also what its XML element holds.
 */
public interface IRectangleFill extends IXmlable {

	/**
	 * Name of the XML element that holds the fill's name.
	 */
	public static final String RECTANGLE_FILL_XML_NM = "DbTableRectangleFill";

	/**
	 * Height of the top band (the table name) that a fill may paint apart from the body.
	 */
	public void setHeaderHeight(double headerHeight);

	/**
	 * Paints the inside of the rectangle in its colour, as a gradient from white when useGradient
	 * is set; the outline is not drawn.
	 */
	public void fill(Graphics2D g2, RoundRectangle2D rect, Color bgColor, boolean useGradient);

	/**
	 * The shapes, moved by coordSpace, that an export draws over the glyph's main rectangle to show
	 * this fill; a shape that uses the glyph's gradient reports it with isUseGradient.
	 */
	public List<EnhancedShape> getFillEShapes(RoundRectangle2D rect, Color bgColor, boolean useGradient, Point coordSpace);
}
