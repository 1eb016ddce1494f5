/*
 * Draws a soft shadow behind a rounded rectangle as two filled shapes made by FillRectHelper, and
 * exports the same shapes as SVG. The shapes are cached in shadingRects and rebuilt during draw
 * only when the zoom differs from lastZoom or the rectangle differs from lastRect. refreshShapes
 * records both values after each rebuild for the next comparison. The constructor does a first
 * build at zoom 1.0, so lastZoom is set before draw ever reads it.
 */
package com.seltatro.sketch.j2d.shadow;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.j2d.draw.shape.helper.FillRectHelper;
import com.seltatro.sketch.xml.svg.bldr.glyph.SvgRoundRectSpotShadowBldr;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RoundRectSpotShadow implements IDrawable, ISvgShape {

	private String name;
	private RoundRectangle2D rect;
	private RoundRectangle2D lastRect;
	private Zoom lastZoom;
	private List<EnhancedShape> shadingRects = new ArrayList<>();

	public RoundRectSpotShadow(RoundRectangle2D rect, String name) {
		this.name = name;
		setRect(rect);
		refreshShapes(new Zoom(1.0));
	}

	public final void setRect(RoundRectangle2D rect) {
		// Stores a new instance one unit larger in each direction, so a 100 by 40 rectangle is
		// kept as 101 by 41; later changes to the caller's object do not reach this copy.
		this.rect = new RoundRectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth() + 1, rect.getHeight() + 1,
				rect.getArcWidth(), rect.getArcHeight());
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void draw(Graphics2D g2, Zoom zoom) {
		// lastZoom is set by the constructor's refresh, so this comparison never meets a null
		// field.
		boolean zoomChanged = !lastZoom.equals(zoom);
		if (zoomChanged || !canReuseShapes()) {
			refreshShapes(zoom);
		}
		// The paint is saved here and restored after the loop, so the Graphics2D leaves with the
		// paint it arrived with.
		Paint oldPaint = g2.getPaint();
		for (IDrawable drawable : shadingRects) {
			drawable.draw(g2, zoom);
		}
		g2.setPaint(oldPaint);
	}

	public List<EnhancedShape> getShapes() {
		return shadingRects;
	}

	private void refreshShapes(Zoom zoom) {
		// Two shading layers are built: i = 0 gets offset 2 and i = 1 gets offset 1, both in the
		// same very light gray.
		int count = 2;
		int i = 0;
		updateShadingRect(i++, count, Colors.getGrayVeryLight());
		updateShadingRect(i++, count, Colors.getGrayVeryLight());

		lastZoom = new Zoom(zoom.getLevel());
		lastRect = rect;
	}

	private EnhancedShape updateShadingRect(int i, int count, Color color) {
		EnhancedShape eShape = null;
		int offset = count - i;
		// Existing shapes are updated in place at index i; missing ones are created and inserted
		// at the front. On the first build the list therefore ends up as the offset-1 shape
		// followed by the offset-2 shape.
		if (i < shadingRects.size()) {
			EnhancedShape currentE_Shape = shadingRects.get(i);
			FillRectHelper.updateFillRectShape(currentE_Shape, rect, offset, color);
			eShape = currentE_Shape;
		} else {
			eShape = FillRectHelper.createFillRectShape(rect, offset, color);
			shadingRects.add(0, eShape);
		}
		return eShape;
	}

	private boolean canReuseShapes() {
		// An empty cache or a rectangle that changed since the last refresh forces a rebuild.
		if (shadingRects.isEmpty()) {
			return false;
		}

		boolean isSameRect = isRectSame();
		if (!isSameRect) {
			return false;
		}

		return true;
	}

	private boolean isRectSame() {
		if (lastRect == null || rect == null) {
			return false;
		}

		return GeometryHelper.isRectSame(lastRect, rect);
	}

	private Color getTransparentColor(Color colorIn, int alpha) {
		return Colors.getTransparentColor(colorIn, alpha);
	}

	@Override
	public Element getSvgElm(Document doc) {
		// The SVG is built from the cached shapes, so it reflects the most recent refresh rather
		// than a rectangle set afterwards.
		SvgRoundRectSpotShadowBldr svgBldr = new SvgRoundRectSpotShadowBldr(shadingRects);
		return svgBldr.getSvgElm(doc);
	}
}
