/*
 * Paints a diagram by asking an IDrawableOrderer for its drawables and drawing each in list order
 * at the diagram's zoom, so later items cover earlier ones. getDiagramImage refreshes the diagram
 * and sizes an RGB image from its bounds, zoom and margin. It then paints a white background and a
 * border, and draws the drawables with antialiasing.
 */
package com.seltatro.sketch.j2d.draw;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.core.Diagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class DiagramDrawer {
	public DiagramDrawer(IDrawableOrderer orderer_) {
		this.drawableOrderer = orderer_;
	}
	
	public void draw(Graphics2D g2, Diagram diagram) {
		Zoom zoom = diagram.getZoom();
		for(IDrawable drawable : this.drawableOrderer.getOrderedDrawables(diagram)) {
			drawable.draw(g2, zoom);
		}
	}
	public void setImageMargin(int px) {
		this.imgMargin = px;
	}
	public BufferedImage getDiagramImage(Diagram diagram) {
		diagram.refresh();
		double zoomLevel = diagram.getZoom().getLevel();
		Rectangle2D bounds = diagram.getBounds2D();
		// With bounds of 150 by 300, zoom 2 and the default margin 5, the width is raised to 200
		// and becomes 405, and the height becomes 605.
		Rectangle2D fullBounds = this.getFullDiagramBounds(bounds, zoomLevel);
	  BufferedImage image = new BufferedImage((int)fullBounds.getWidth(), (int)fullBounds.getHeight(), BufferedImage.TYPE_INT_RGB);
	  Graphics2D g2 = image.createGraphics();
	  
	  // fill back (white);
	  g2.setPaint(Color.BLACK);
	  GuiHelper.setBackColor(g2, Color.WHITE, (int)fullBounds.getWidth(), (int)fullBounds.getHeight());
	  
	  this.drawBorder(g2, fullBounds);
	  // Antialiasing is switched on after the border is drawn, so only the drawables are smoothed.
	  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	  
	  DiagramDrawer diagramDrawer = new DiagramDrawer(this.drawableOrderer);
	  diagramDrawer.draw(g2, diagram);
	  g2.dispose();
	  return image;
	}
	
	private Rectangle2D getFullDiagramBounds(Rectangle2D bounds, double zoomLevel) {
		// Dimensions below 200 are raised to 200 before zooming. The margin is added after zooming
		// and is not scaled.
		int width = Math.max(MIN_DIAGRAM_DIMENSION, (int)bounds.getWidth());
		int height = Math.max(MIN_DIAGRAM_DIMENSION, (int)bounds.getHeight());
		Rectangle2D fullBounds = new Rectangle2D.Double(bounds.getX(), bounds.getY(),
				zoomLevel * (double)width + this.imgMargin, zoomLevel * (double)height + this.imgMargin);
		return fullBounds;
	}
	
	private void drawBorder(Graphics2D g2, Rectangle2D bounds) {
		// One pixel is subtracted so the border's right and bottom edges fall inside the image.
		g2.draw3DRect((int)bounds.getX(), (int)bounds.getY(),
				(int)bounds.getWidth() - 1, (int)bounds.getHeight() - 1, true);		
	}

  private IDrawableOrderer drawableOrderer;
  private int imgMargin = 5;
  private static final int PRINTING_IMG_MARGIN = 5;
  private static final int MIN_DIAGRAM_DIMENSION = 200;
}
