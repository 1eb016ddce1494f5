package com.seltatro.sketch.glyph.rect.fill;

import com.seltatro.sketch.j2d.EnhancedShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Paints the header band (the height set by setHeaderHeight) and a footer band over the rounded
 * bottom corners in the glyph's colour, and the body between them white: the whole rectangle gets
 * the basic fill and a white plain rectangle is laid over the body.
 */
public class HeaderFooterFill extends BasicRectangleFill {

	public static final String NAME = "HeaderFooterFill";
	public static final String DESC_NM = "Header and Footer";

	/**
	 * Footer height used when the rectangle has no rounded corners.
	 */
	public static final double MIN_FOOTER_HEIGHT = 3;

	public HeaderFooterFill() {
		super(NAME);
	}

	@Override
	public void fill(Graphics2D g2, RoundRectangle2D rect, Color bgColor, boolean useGradient) {
		// Order matters. The whole rectangle is painted first and the white body then covers its
		// middle; the other way round, the body would be hidden.
		super.fill(g2, rect, bgColor, useGradient);

		Rectangle2D body = getBody(rect);
		if (body != null) {
			g2.setPaint(Color.WHITE);
			g2.fill(body);
		}
	}

	@Override
	public List<EnhancedShape> getFillEShapes(RoundRectangle2D rect, Color bgColor, boolean useGradient, Point coordSpace) {
		List<EnhancedShape> eShapes = new ArrayList<EnhancedShape>();

		Rectangle2D body = getBody(rect);
		if (body != null) {
			// The body is moved by coordSpace like the other export shapes. It has no outline and
			// no gradient, so only plain white covers the main rectangle.
			Rectangle2D moved = new Rectangle2D.Double(body.getX() + coordSpace.x, body.getY() + coordSpace.y, body.getWidth(), body.getHeight());
			EnhancedShape eShape = new EnhancedShape(moved, Color.WHITE);
			eShape.setIsStroked(false);
			eShapes.add(eShape);
		}
		return eShapes;
	}

	/**
	 * The part between the header and the footer (the footer is as high as the corner radius), or
	 * null when the rectangle is too low to have one.
	 */
	private Rectangle2D getBody(RoundRectangle2D rect) {
		// For example, arc height 10 gives a 5 footer, and arc height 4 gives 2, raised to 3. With
		// y 0, max y 60 and header 20, the body runs from 20 to 55.
		double footerHeight = Math.max(0.5 * rect.getArcHeight(), MIN_FOOTER_HEIGHT);
		double top = rect.getY() + getHeaderHeight();
		double bottom = rect.getMaxY() - footerHeight;

		// When header and footer meet or overlap, there is no body. The callers skip painting on
		// null rather than get a negative height.
		if (bottom <= top) {
			return null;
		}
		return new Rectangle2D.Double(rect.getX(), top, rect.getWidth(), bottom - top);
	}

	@Override
	public String getDescNm() {
		return DESC_NM;
	}
}
