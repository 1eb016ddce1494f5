package com.seltatro.sketch.glyph.rect.fill;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Fills the whole rectangle in its colour, or with a gradient from white to it. The glyph's main
 * rectangle already carries this fill in an export, so no extra shapes are added.
 */
public class BasicRectangleFill implements IRectangleFill {

	/**
	 * This name is written to the fill's XML element and compared by equals. A subclass passes its
	 * own name to the protected constructor.
	 */
	public static final String NAME = "BasicRectangleFill";
	public static final String DESC_NM = "Basic";

	private String name_;
	private double headerHeight_;

	public BasicRectangleFill() {
		this(NAME);
	}

	protected BasicRectangleFill(String name) {
		name_ = name;
	}

	@Override
	public void setHeaderHeight(double headerHeight) {
		// The basic fill does not use the header height. It is stored for subclasses, which read
		// it through getHeaderHeight.
		headerHeight_ = headerHeight;
	}

	protected double getHeaderHeight() {
		return headerHeight_;
	}

	@Override
	public void fill(Graphics2D g2, RoundRectangle2D rect, Color bgColor, boolean useGradient) {
		g2.setPaint(getPaint(rect, bgColor, useGradient));
		g2.fill(rect);
	}

	@Override
	public List<EnhancedShape> getFillEShapes(RoundRectangle2D rect, Color bgColor, boolean useGradient, Point coordSpace) {
		// A new list is made on each call, so the caller may add to it.
		return new ArrayList<EnhancedShape>();
	}

	/**
	 * The gradient runs over the bounds of the given shape.
	 */
	protected Paint getPaint(Shape shape, Color color, boolean useGradient) {
		// Without a gradient, the colour itself is the paint.
		return useGradient ? GuiHelper.getGradientPaint(shape.getBounds(), color) : color;
	}

	@Override
	public String getName() {
		return name_;
	}

	@Override
	public void setName(String name) {
		name_ = name;
	}

	/**
	 * &lt;DbTableRectangleFill&gt;name&lt;/DbTableRectangleFill&gt;, in a new document.
	 */
	@Override
	public Element asXmlElement() {
		Document doc = XmlHelper.getNewDocument();
		// The element belongs to a new document of its own. It must be imported, for example with
		// XmlHelper.addForeignElement, before it can be appended into another document.
		return XmlHelper.createElementSimple(doc, RECTANGLE_FILL_XML_NM, getName());
	}

	public String getDescNm() {
		return DESC_NM;
	}

	@Override
	public boolean equals(Object o) {
		// Equality goes by name only, across fill classes: any IRectangleFill with the same name
		// is equal, and hashCode follows the name to match. A null name throws
		// NullPointerException.
		return o instanceof IRectangleFill && getName().equals(((IRectangleFill)o).getName());
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	@Override
	public String toString() {
		// This gives the description name, not the stored name, so a subclass that overrides
		// getDescNm changes it.
		return getDescNm();
	}
}
