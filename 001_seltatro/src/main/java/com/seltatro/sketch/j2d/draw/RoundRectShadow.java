/*
 * Draws a shadow along the bottom and right edges of a rounded rectangle, plus a white shine along
 * its top and left edges. refreshShapes computes the line and arc shapes and caches them with
 * copies of the zoom and rectangle they were built for. draw rebuilds them only when either of
 * these differs, then paints light-gray lines, thicker arcs and the white shine, and restores the
 * caller's paint and stroke.
 */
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

public class RoundRectShadow implements IDrawable {

	public RoundRectShadow(RoundRectangle2D rRect, String name) {
		this.setName(name);
		this.rect = rRect;
		// Building the shapes here sets lastZoom and lastRect, which draw compares against on its
		// first call.
		this.refreshShapes(new Zoom(1.0));
	}
	
	@Override  
	public String getName() {return this.name;}
	@Override
	public void setName(String name) {this.name = name;}
	
	public boolean getShineFlag() {return true;}

	@Override
  public void draw(Graphics2D g2, Zoom zoom) {
		// Shapes are rebuilt when the zoom or the rect changes; otherwise the cached ones are reused.
		if(!this.lastZoom.equals(zoom) || !this.rect.equals(this.lastRect)) {
			this.refreshShapes(zoom);
		}
		
		Paint oldPaint = g2.getPaint();
		g2.setPaint(Colors.getGrayLight());
		for(Shape shape : this.shadowLines) {
				g2.draw(shape);
		}
		
		// change stroke and draw arcs
		Stroke oldStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(1.5f));
		for(Shape shape : this.shadowArcs) {
			g2.draw(shape);
		}
		g2.setStroke(oldStroke);
		
		// draw shine
		g2.setPaint(Color.WHITE);
		for(Shape shape : this.shineShapes ) {
			g2.draw(shape);
		}
		
		g2.setPaint(oldPaint);
  }

	private void refreshShapes(Zoom zoom_) {
		this.shadowLines = new ArrayList<>();
		this.shadowArcs = new ArrayList<>();
		RoundRectangle2D drawRect = this.getDrawRect(zoom_);
		int size = this.getShadowSize(zoom_);
		// The arc width is used as the corner diameter, and halfR marks where the straight part of
		// each edge begins.
		double r = drawRect.getArcWidth();
		double halfR = 0.5 * r;
		double minX = drawRect.getMinX();
		double maxX = drawRect.getMaxX();
		double minY = drawRect.getMinY();
		double maxY = drawRect.getMaxY();
		
		// we have to add straight lines and arcs at the correct offset
		for(int i = 1; i <= size; i++) {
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
					r, r,
					270, 90, Arc2D.OPEN);
			this.shadowLines.add(bottomLine);
			this.shadowLines.add(rightLine);
			this.shadowArcs.add(arcBottom);
		}
		
		
		// shine
		this.shineShapes = new ArrayList<>();
		// In this class getShineFlag always returns true, so shine shapes are rebuilt on every
		// refresh.
		if(this.getShineFlag()) {
			this.refreshShineShapes(minX, halfR, minY, maxX, maxY, r);
		}
		
  	// Copies are stored so that later changes to the caller's zoom or rectangle still show up as
  	// differences in draw.
  	this.lastZoom = new Zoom(zoom_.getLevel());
  	this.lastRect = (RoundRectangle2D) this.rect.clone();
	}
	
	private void refreshShineShapes(
			double minX,
			double halfR,
			double minY,
			double maxX,
			double maxY,
			double r) {
		// The shine sits one pixel inside the top and left edges; its arc covers the top-left
		// quadrant from 90 to 180 degrees.
		Line2D topLine = new Line2D.Double(
				minX + halfR + 1, minY + 1,
				maxX - halfR + 1, minY + 1);
		Line2D leftLine = new Line2D.Double(
				minX + 1, minY + halfR + 1,
				minX + 1, maxY - halfR + 1);
		Arc2D arcTop = new Arc2D.Double(
				minX + 1, minY + 1,
				r, r,
				90, 90, Arc2D.OPEN);
		this.shineShapes.add(topLine);
		this.shineShapes.add(leftLine);
		this.shineShapes.add(arcTop);
	}

	private RoundRectangle2D getDrawRect(Zoom zoom) {
		// At zoom one the stored rectangle is used directly instead of a zoomed copy.
		if(zoom.isOne()) {
			return this.rect;
		} else {
			return Zoomer.zoom(this.rect, zoom.getLevel());
		}
	}
  
	// shadow only when zoom is close enough to 1
	private int getShadowSize(Zoom zoom) {
		double level = zoom.getLevel();
		// Any level above 0.99 gives a three-pixel shadow. A smaller zoom gives zero, which leaves
		// the shadow loop empty.
		if(level > 0.99) {
			return 3;
		} else {
			return 0;
		}
	}
	
	
	private String name;

	private final RoundRectangle2D rect;
	private Zoom lastZoom;
	private RoundRectangle2D lastRect;
	private List<Shape> shadowLines = new ArrayList<>();
	private List<Shape> shadowArcs = new ArrayList<>();
	
	private List<Shape> shineShapes = new ArrayList<>();
}
