/*
 * Draws and exports to SVG a shading made of filled layers under a rounded rectangle. The
 * constructor builds the layer shapes at zoom 1.0. draw rebuilds them only when the zoom differs
 * from the last build or the rectangle has changed since then. Otherwise it reuses the cached
 * list.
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

//=================================
// A "spot-shadow" is the shading under the Glyph. 
//=================================
public class RoundRectSpotShadow implements IDrawable, ISvgShape {
	//=================================
	// Fields
	//=================================
	private String name;
	/**
	 * Holds a copy of the given rectangle, grown by one unit in width and height.
	 */
	private RoundRectangle2D rect;  // rectangle being shadowed
	/**
	 * After each refresh this is the same object as rect. Because setRect always makes a new
	 * object, isRectSame compares the old geometry with the new.
	 */
	private RoundRectangle2D lastRect;  // rectangle that was previously used
	/**
	 * A copy of the zoom level used for the last build. draw calls equals on it, so it must be set
	 * before the first draw.
	 */
	private Zoom lastZoom;
	private List<EnhancedShape> shadingRects = new ArrayList<>();
	
	//=================================
	// Constructor
	//=================================	
	public RoundRectSpotShadow(final RoundRectangle2D rect, final String name) {
		this.name = name;
		this.setRect(rect);
		// Builds the initial shapes so that lastZoom is non-null when draw first runs.
		this.refreshShapes(new Zoom(1.0));
	}

	public final void setRect(final RoundRectangle2D rect) {
		// For example, a 100 x 40 rectangle is stored as 101 x 41 with the same corner arcs.
		// Setting the rectangle does not rebuild the shapes; the next draw detects the change.
		this.rect = new RoundRectangle2D.Double(rect.getX(), rect.getY(), 
				                rect.getWidth() + 1, rect.getHeight() + 1, 
				                rect.getArcWidth(), rect.getArcHeight());

	}

	//=================================
	// Public superclass Override methods
	//=================================	
	public String getName() {return name;}

	public void setName(final String name) {this.name = name;}

	public void draw(final Graphics2D g2, final Zoom zoom) {
		// refresh the shapes unless they can be reused
		final boolean zoomChanged = !lastZoom.equals(zoom);
		if (zoomChanged || !canReuseShapes()) {
			refreshShapes(zoom);			
		}

		// The paint is saved and restored so the shading colours do not carry over to later
		// drawing on the same Graphics2D.
		final Paint oldPaint = g2.getPaint();
		
		// drawing down the layers
		for (final EnhancedShape eShape : shadingRects) {
			final IDrawable drawable = eShape;
			drawable.draw(g2, zoom);
		}
		
		g2.setPaint(oldPaint);
	}

	
//============
	// <shape> version
	public List<EnhancedShape> getShapes() {
		// Returns the cached list itself, which later refreshes update in place.
		return shadingRects;
	}

		
	//=================================
	// private Methods
	//=================================	
	/**
	 * Refreshes the list of <shape>'s. It either reuses the current instances or
	 * creates new ones.
	 */
	private void refreshShapes(final Zoom zoom) {
		// Two layers. i takes the values 0 and 1, which give offsets of 2 and 1.
		int count = 2;  // number of layers
		int i = 0; //iterator
		
		// update or create all the rects
		updateShadingRect(i++, count, Colors.getGrayVeryLight()); 
		updateShadingRect(i++, count, Colors.getGrayVeryLight());
		
		// A new Zoom is stored so that later changes to the caller's zoom object cannot affect the
		// comparison in draw.
		lastZoom = new Zoom(zoom.getLevel());
		lastRect = rect;
	}
	
	//============
	private EnhancedShape updateShadingRect(final int i, final int count, final Color color) {
		EnhancedShape eShape = null;
		// Offset is count minus i: with count 2, index 0 gets offset 2 and index 1 gets offset 1.
		int offset = count - i;
		// Shapes that already exist are updated in place. A missing shape is inserted at the
		// front, so on the first build the offset-2 shape is created, then the offset-1 shape goes
		// before it.
		if (i < shadingRects.size()) {
			final EnhancedShape currentE_Shape = shadingRects.get(i);
			FillRectHelper.updateFillRectShape(currentE_Shape, rect, offset, color);
			eShape = currentE_Shape;
		} else {
			eShape = FillRectHelper.createFillRectShape(rect, offset, color);
			shadingRects.add(0, eShape);
		}
		return eShape;
	}

	//============
	private boolean canReuseShapes() {
		// An empty list forces a rebuild.
		if (shadingRects.isEmpty()) {
			return false;
		}
		final boolean isSameRect = isRectSame();
		if (!isSameRect) {  // rect has changed
			return false;
		} 
		return true;
	}

	//============
	/**
	 * Is the current rect is the same as the last rect?
	 */
	private boolean isRectSame() {
		// Without both rectangles there is nothing to compare, so the shapes are rebuilt.
		if (lastRect == null || rect == null) {
			return false;
		}
		return GeometryHelper.isRectSame(lastRect, rect);
	}
	
	//============
	private Color getTransparentColor(final Color colorIn, final int alpha) {
		return Colors.getTransparentColor(colorIn, alpha);
	}

	//============
	@Override
	public Element getSvgElm(final Document doc) {
		// The SVG is built from the shapes as they are cached now, with no refresh for any zoom.
		final SvgRoundRectSpotShadowBldr svgBldr = new SvgRoundRectSpotShadowBldr(shadingRects);
		return svgBldr.getSvgElm(doc);		
	}
}
