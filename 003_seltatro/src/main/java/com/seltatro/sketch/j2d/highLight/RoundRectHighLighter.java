/*
 * Builds and caches a stack of filled layers that highlight a round rectangle, in one of three
 * color sets. Each getter first checks whether the cached list can be returned as it is. Otherwise
 * it stores an enlarged copy of the rectangle and rewrites the layers in order through
 * updateHighlightRect, which reuses or appends shapes and trims leftovers. Every getter returns
 * the same list object, so a caller holding it sees later rebuilds.
 */
package com.seltatro.sketch.j2d.highLight;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.dbwrench.diagram.hilight.color.BlueColorScheme;
import com.seltatro.dbwrench.diagram.hilight.color.IColorScheme;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.j2d.draw.shape.helper.FillRectHelper;

import java.awt.Color;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

public class RoundRectHighLighter {

	/**
	 * Enlarged copy of the rectangle the layers were last built for; null until the first rebuild.
	 */
	private RoundRectangle2D rect;
	/**
	 * Layer shapes; index 0 gets the largest offset and the last index an offset of 1.
	 */
	private final ArrayList<IDrawable> selectionShapes = new ArrayList<IDrawable>();

	/**
	 * Read only by getHilightShapes. A scheme set later shows only after a rebuild, because cached
	 * shapes are returned while the rectangle still matches.
	 */
	private IColorScheme colorScheme = BlueColorScheme.getInstance();

	private void setRect(RoundRectangle2D newRect) {
		// Copies the values instead of keeping the caller's object and grows width and height by
		// 1, so a 10 by 6 rectangle is stored as 11 by 7.
		this.rect = new RoundRectangle2D.Double(
			newRect.getX(),
			newRect.getY(),
			newRect.getWidth() + 1,
			newRect.getHeight() + 1,
			newRect.getArcWidth(),
			newRect.getArcHeight()
		);
	}

	public boolean isRectSame(RoundRectangle2D newRect) {
		return GeometryHelper.isRectSame(this.rect, newRect);
	}
	private boolean canReuseShapes(RoundRectangle2D  newRect) {
		// Checked first, so an empty list always forces a rebuild and the comparison is never made
		// before a rectangle has been stored.
		if (selectionShapes.isEmpty()) {
			return false;
		}
		return isRectSame(newRect);
	}
	/*--------------------------- RoundRect Shapes --------------------------------------*/
	public List<IDrawable> getHilightShapes(RoundRectangle2D roundRect, Zoom zoom) {
		if (canReuseShapes(roundRect)) {
			return selectionShapes;
		}

		setRect(roundRect);
		// Offsets run count - i, so colors D, C, B and A get offsets 4, 3, 2 and 1.
		final int count = 4;
		int i = 0;
		updateHighlightRect(i++, count, colorScheme.getColorD());
		updateHighlightRect(i++, count, colorScheme.getColorC());
		updateHighlightRect(i++, count, colorScheme.getColorB());
		updateHighlightRect(i++, count, colorScheme.getColorA());


		return selectionShapes;
	}

	public List<IDrawable> getHilightShapesGreen(RoundRectangle2D roundRect, Zoom zoom) {
		if (canReuseShapes(roundRect)) {
			return selectionShapes;
		}

		setRect(roundRect);
		// Five layers with offsets 5 down to 1; the last two layers share one color.
		final int count = 5;
		int i = 0;
		updateHighlightRect(i++, count, Colors.getGreenUltraLight());
		updateHighlightRect(i++, count, Colors.getGreenVeryLight());
		updateHighlightRect(i++, count, Colors.getGreenLighter());
		updateHighlightRect(i++, count, Colors.getGreenLight());
		updateHighlightRect(i++, count, Colors.getGreenLight());

		return selectionShapes;
	}

	public List<IDrawable> getHilightShapesLite(RoundRectangle2D roundRect, Zoom zoom) {
		if (canReuseShapes(roundRect)) {
			return selectionShapes;
		}

		setRect(roundRect);
		final int count = 3;
		int i = 0;
		updateHighlightRect(i++, count, Colors.getBlueHiLightD());
		updateHighlightRect(i++, count, Colors.getBlueHiLightC());
		updateHighlightRect(i++, count, Colors.getBlueHiLightB());

		return selectionShapes;
	}

	/**
	 * Reuses the shape at index i when one exists and appends one otherwise. Shapes past the last
	 * index are removed when the last layer is written, so a shorter variant after a longer one
	 * leaves no extra layers in the list.
	 */
	private void updateHighlightRect(int i, int count, Color color) {

		EnhancedShape eShape = null;
		// Worked example: with count 3, i 0 gives offset 3 and i 2 gives offset 1; the offset
		// stays at 1 or more while i is below count.
		int offset = count - i;
		if (i < selectionShapes.size()) {
			EnhancedShape currentE_Shape = (EnhancedShape) selectionShapes.get(i);
			FillRectHelper.updateFillRectShape(currentE_Shape, this.rect, offset, color);
			eShape = currentE_Shape;
		} else {
			eShape = FillRectHelper.createFillRectShape(this.rect, offset, color);
			selectionShapes.add(eShape);
		}
		// Example: after the five green layers, a lite rebuild writes indices 0 to 2. At i 2 the
		// size is 5, so indices 3 and 4 are dropped.
		if (i == count - 1 && selectionShapes.size() > count) {
			selectionShapes.subList(count, selectionShapes.size()).clear();
		}

	}

	public void setColorScheme(IColorScheme colorScheme) {
		this.colorScheme = colorScheme;
	}

	/**
	 * After this, the next getter call rebuilds every layer, even for the same rectangle.
	 */
	public void clearSelectionShapes() {
		selectionShapes.clear();
	}


}
