package com.seltatro.sketch.glyph.rect.fill;

import com.seltatro.sketch.j2d.EnhancedShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Paints the header band (the height set by setHeaderHeight) and a footer band in the glyph's
 * colour and leaves the body between them white. Each band is a rounded rectangle with the glyph's
 * corners, squared off on its inner side by a plain rectangle.
 */
public class HeaderFooterFill extends BasicRectangleFill {

	public static final String NAME = "HeaderFooterFill";
	public static final String DESC_NM = "Header and Footer";

	/**
	 * Footer height used when the rectangle has no rounded corners.
	 */
	public static final double MIN_FOOTER_HEIGHT = 6;

	public HeaderFooterFill() {
		super(NAME);
	}

	@Override
	public void fill(Graphics2D g2, RoundRectangle2D rect, Color bgColor, boolean useGradient) {
		g2.setPaint(Color.WHITE);
		g2.fill(rect);

		fillBand(g2, getHeaderShapes(rect), bgColor, useGradient);
		fillBand(g2, getFooterShapes(rect), bgColor, useGradient);
	}

	private void fillBand(Graphics2D g2, List<Shape> shapes, Color bgColor, boolean useGradient) {
		Area band = new Area();
		for (Shape shape : shapes) {
			band.add(new Area(shape));
		}
		g2.setPaint(getPaint(band, bgColor, useGradient));
		g2.fill(band);
	}

	@Override
	public List<EnhancedShape> getFillEShapes(RoundRectangle2D rect, Color bgColor, boolean useGradient, Point coordSpace) {
		List<EnhancedShape> eShapes = new ArrayList<EnhancedShape>();

		RoundRectangle2D body = (RoundRectangle2D)rect.clone();
		eShapes.add(getEShape(body, Color.WHITE, false, coordSpace));

		List<Shape> bandShapes = new ArrayList<Shape>(getHeaderShapes(rect));
		bandShapes.addAll(getFooterShapes(rect));
		for (Shape shape : bandShapes) {
			eShapes.add(getEShape(shape, bgColor, useGradient, coordSpace));
		}
		return eShapes;
	}

	private EnhancedShape getEShape(Shape shape, Color color, boolean useGradient, Point coordSpace) {
		Shape moved = shape;
		if (shape instanceof RoundRectangle2D) {
			RoundRectangle2D r = (RoundRectangle2D)shape;
			moved = new RoundRectangle2D.Double(r.getX() + coordSpace.x, r.getY() + coordSpace.y, r.getWidth(), r.getHeight(), r.getArcWidth(), r.getArcHeight());
		}
		else {
			Rectangle2D r = (Rectangle2D)shape;
			moved = new Rectangle2D.Double(r.getX() + coordSpace.x, r.getY() + coordSpace.y, r.getWidth(), r.getHeight());
		}
		EnhancedShape eShape = new EnhancedShape(moved, color);
		eShape.setIsStroked(false);
		if (useGradient) {
			eShape.setGradientPaint(color);
		}
		return eShape;
	}

	/**
	 * The header is never taller than the rectangle.
	 */
	private List<Shape> getHeaderShapes(RoundRectangle2D rect) {
		double height = Math.min(getHeaderHeight(), rect.getHeight());
		return getBandShapes(rect, rect.getY(), height, true);
	}

	private List<Shape> getFooterShapes(RoundRectangle2D rect) {
		double height = Math.min(Math.max(rect.getArcHeight(), MIN_FOOTER_HEIGHT), rect.getHeight());
		return getBandShapes(rect, rect.getMaxY() - height, height, false);
	}

	/**
	 * A rounded rectangle of the band with the glyph's arcs, and a plain rectangle over the half
	 * that faces the body, so only the outer corners stay round.
	 */
	private List<Shape> getBandShapes(RoundRectangle2D rect, double y, double height, boolean isTop) {
		List<Shape> shapes = new ArrayList<Shape>();
		if (height <= 0) {
			return shapes;
		}
		double arcH = Math.min(rect.getArcHeight(), height);
		shapes.add(new RoundRectangle2D.Double(rect.getX(), y, rect.getWidth(), height, rect.getArcWidth(), arcH));

		double squareH = height - 0.5 * arcH;
		if (squareH > 0) {
			double squareY = isTop ? y + 0.5 * arcH : y;
			shapes.add(new Rectangle2D.Double(rect.getX(), squareY, rect.getWidth(), squareH));
		}
		return shapes;
	}

	@Override
	public String getDescNm() {
		return DESC_NM;
	}
}
