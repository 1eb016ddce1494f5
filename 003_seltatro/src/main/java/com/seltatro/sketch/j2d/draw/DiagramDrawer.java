package com.seltatro.sketch.j2d.draw;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.core.Diagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Takes a diagram and can draw it onto a graphics context,
 * or as a bitmap image.
 */
public class DiagramDrawer {
	private final IDrawableOrderer drawableOrderer;
	/**
	 * This margin applies only to getDiagramImage. PRINTING_IMG_MARGIN is kept separately.
	 */
	private int imgMargin = 5;
	private static final int PRINTING_IMG_MARGIN = 5;
	private static final int MIN_DIAGRAM_DIMENSION = 200;

	public DiagramDrawer(IDrawableOrderer orderer) {
		drawableOrderer = orderer;
	}

	public void draw(Graphics2D g2, Diagram diagram) {
		Zoom zoom = diagram.getZoom();

		for (IDrawable drawable : drawableOrderer.getOrderedDrawables(diagram)) {
			// Null entries from the orderer are skipped rather than drawn.
			if (drawable == null) continue;
			drawable.draw(g2, zoom);
		}
	}

	public void setImageMargin(int px) {
		imgMargin = px;
	}

	/**
	 * Gets a bitmap image of the diagram.
	 *
	 * @param diagram for whom an image will be
	 * created
	 * @return an image of the diagram
	 */
	public BufferedImage getDiagramImage(Diagram diagram) {
		// Refreshes the diagram first so the bounds read below are current.
		diagram.refresh();

		double zoomLevel = diagram.getZoom().getLevel();

		Rectangle2D bounds = diagram.getBounds2D();
		Rectangle2D fullBounds = getFullDiagramBounds(bounds, zoomLevel);

		// The width and height are truncated to ints. TYPE_INT_RGB has no alpha, which is why the
		// white background fill is needed.
		BufferedImage image = new BufferedImage((int)fullBounds.getWidth(), (int)fullBounds.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();

		//set paint, background color and border of image
		g2.setPaint(Color.BLACK);
		GuiHelper.setBackColor(g2, Color.WHITE, (int)fullBounds.getWidth(), (int)fullBounds.getHeight());
        // The border's size comes from the same fullBounds as the image, so it frames the whole
        // image. Its x and y are the diagram's own origin, not zero.
        drawBorder(g2, fullBounds);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		//draw diagram to graphics buffer
		DiagramDrawer diagramDrawer = new DiagramDrawer(this.drawableOrderer);
		diagramDrawer.draw(g2, diagram);
		g2.dispose();

		return image;
	}

	private Rectangle2D getFullDiagramBounds(Rectangle2D bounds, double zoomLevel) {
        // Each side is at least 200 before zooming. For example, a 150x400 diagram at zoom 2 with
        // margin 5 gives 405x805.
        int width = Math.max(MIN_DIAGRAM_DIMENSION, (int) bounds.getWidth());
        int height = Math.max(MIN_DIAGRAM_DIMENSION, (int) bounds.getHeight());
        Rectangle2D fullBounds = new Rectangle2D.Double(
                bounds.getX(), bounds.getY(),
                zoomLevel * width + imgMargin,
                zoomLevel * height + imgMargin);
        return fullBounds;
    }

    private void drawBorder(Graphics2D g2, Rectangle2D bounds) {
        // One pixel is taken off the width and height so the right and bottom edges stay inside
        // the image.
        g2.draw3DRect((int)bounds.getX(), (int)bounds.getY(), (int)bounds.getWidth()-1, (int)bounds.getHeight()-1, true);
    }
}
