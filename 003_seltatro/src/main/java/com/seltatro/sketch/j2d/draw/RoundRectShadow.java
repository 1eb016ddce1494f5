package com.seltatro.sketch.j2d.draw;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coreclasses.zoom.Zoomer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A rounded rect shadow
 */
public class RoundRectShadow implements IDrawable {
	private String name;
	private final RoundRectangle2D rect;

	/**
	 * The first refresh runs in the constructor, so this is never null when draw is called.
	 */
	private Zoom lastZoom;
	private RoundRectangle2D lastRect;
	private List<Shape> shadowLines = new ArrayList<>();
	private List<Shape> shadowArcs = new ArrayList<>();
	private List<Shape> shineShapes = new ArrayList<>();

	/**
	 * Constructs a shadow rectangle from a reference to the same rect
	 * as the one drawn by the client so that the shadow can layout itself.
	 *
	 * @param rect the rect the shadow belongs to
	 * @param name the name of the drawable
	 */
    public RoundRectShadow(final RoundRectangle2D rect, String name) {
        setName(name);
		// The shape is held by reference, so changes to the client's rect show up once the
		// shapes are rebuilt on the next draw.
		this.rect = rect;
		refreshShapes(new Zoom(1.0));
	}

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
	
	
	public boolean getShineFlag() {
		return true;
	}

	@Override
	public void draw(Graphics2D g2, Zoom zoom) {
		// The shapes are only rebuilt when the zoom or the rect changes, so each draw at the same
		// zoom and rect reuses the cached shapes.
		if (!lastZoom.equals(zoom) || !rect.equals(lastRect)) refreshShapes(zoom);

		Paint oldPaint = g2.getPaint();
		g2.setPaint(Colors.getGrayLight());
		for (Shape shape : shadowLines) {
			g2.draw(shape);
		}

        Stroke oldStroke = g2.getStroke();
        // The arcs are drawn thicker than the lines, and the old stroke is put back afterwards so
        // the caller's stroke is unchanged.
        g2.setStroke(new BasicStroke(1.5f));
        for (Shape shape : shadowArcs) {
			g2.draw(shape);
		}
		g2.setStroke(oldStroke);

		g2.setPaint(Color.WHITE);
		for (Shape shape : shineShapes) {
			g2.draw(shape);
		}

		g2.setPaint(oldPaint);
	}

	private void refreshShapes(Zoom zoom) {
		shadowLines = new ArrayList<>();
		shadowArcs = new ArrayList<>();

		RoundRectangle2D drawRect = getDrawRect(zoom);
		// At a zoom of 0.99 or below the size is 0, so no shadow lines or arcs are built, while
		// the shine shapes are still built.
		int size = getShadowSize(zoom);

		double r = drawRect.getArcWidth();
		double halfR = 0.5 * r;
		double minX = drawRect.getMinX();
		double maxX = drawRect.getMaxX();
		double minY = drawRect.getMinY();
		double maxY = drawRect.getMaxY();

        // Each pass draws one pixel further out. The start of each line is offset by i - 2 and the
        // end by i - 1, so the lines slide diagonally. For example, at i = 3 the bottom line sits
        // 3 below maxY and is shifted right by 1 at its start and 2 at its end.
        for (int i = 1; i <= size; ++i) {
			int startOffset = i - 2;
			int endOffset = i - 1;
			Line2D bottomLine = new Line2D.Double(
					minX + halfR + startOffset, maxY + i,
					maxX - halfR + endOffset, maxY + i);
			Line2D rightLine = new Line2D.Double(
					maxX + i, minY + halfR + startOffset,
					maxX + i, maxY - halfR + endOffset);

			Arc2D arcBottom = new Arc2D.Double(
					maxX - r + i, maxY - r + i,
					r, r, 270, 90, Arc2D.OPEN);
			shadowLines.add(bottomLine);
			shadowLines.add(rightLine);
			shadowArcs.add(arcBottom);
		}

		shineShapes = new ArrayList<>();
		if (getShineFlag()) {
			refreshShineShapes(
					minX, halfR, minY, maxX, maxY, r);
		}

		// A fresh Zoom is stored, so later changes to the caller's zoom object cannot hide a real
		// change.
		lastZoom = new Zoom(zoom.getLevel());
		lastRect = (RoundRectangle2D) rect.clone();
	}

	private void refreshShineShapes(
			double minX, double halfR, double minY,
			double maxX, double maxY, double r) {
		Line2D topLine = new Line2D.Double(
				minX + halfR + 1, minY + 1,
				maxX - halfR + 1, minY + 1);
		Line2D leftLine = new Line2D.Double(
				minX + 1, minY + halfR + 1,
				minX + 1, maxY - halfR + 1);

		Arc2D arcTop = new Arc2D.Double(
				minX + 1, minY + 1,
				r, r, 90, 90, Arc2D.OPEN);
		shineShapes.add(topLine);
		shineShapes.add(leftLine);
		shineShapes.add(arcTop);
	}

	private RoundRectangle2D getDrawRect(Zoom zoom) {
		// At a zoom of one the shared rect is used directly, with no copy made.
		if (zoom.isOne()) return rect;

		return Zoomer.zoom(rect, zoom.getLevel());
	}

	private int getShadowSize(Zoom zoom){
		double level = zoom.getLevel();
		return (level > 0.99) ? 3 : 0;
	}
}
