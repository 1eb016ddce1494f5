package com.seltatro.sketch.core;

import com.seltatro.coreclasses.zoom.Zoomer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * A class for locating glyphs in a diagram.
 */
public class GlyphLocator {


	private IDiagramSrv diagramSrv_;
	public static final String HORZ   = "Horz";
	public static final String VERT   = "Vert";
	/**
	 * Extra pixels allowed past the diagram edge so a glyph's edges can be dragged up to the view
	 * edges.
	 */
	public static final int EDGE_BUFFER = 10;


	/**
	 * Constructor.
	 *
	 * @param diagramSrv IDiagramSrv
	 */
	public GlyphLocator(IDiagramSrv diagramSrv) {
		diagramSrv_ = diagramSrv;
	}


	/**
	 * Obtain the diagram the glyph is in.
	 *
	 * @param glyphNm String
	 * @param currentDiagram Diagram
	 *
	 * @return Diagram
	 */
	public Diagram getContainingDiagram(String glyphNm, Diagram currentDiagram) {
		// Stays null when no diagram holds the glyph.
		Diagram containingDiagram = null;

		// check in current diagram
		if ((currentDiagram != null) && currentDiagram.hasGlyph(glyphNm)) {
			containingDiagram = currentDiagram;
		} else {
			// search all diagrams
			boolean found = false;
			// The search stops at the first diagram holding the name, so for duplicate names the
			// earliest one in the list wins.
			for (Iterator it = diagramSrv_.getDiagrams().iterator();
				it.hasNext() && !found;
			) {
				Diagram diagram = (Diagram) it.next();

				if (diagram.hasGlyph(glyphNm)) {
					containingDiagram = diagram;
					found = true;
				}
			}
		}

		return containingDiagram;
	}


	/**
	 * Obtain the view position for displaying the glyph.
	 *
	 * @param glyph Glyph
	 * @param diagram Diagram
	 * @param viewportSize Dimension
	 *
	 * @return Point
	 */
	public Point getViewPosition(Glyph glyph, Diagram diagram, Dimension viewportSize) {
        // calculations are done in zoomed space, apart from diagram to view transformation
        double zoomLevel = diagram.getZoom().getLevel();
        // Both rectangles are zoomed so that all later positions share the zoomed space of the
        // viewport.
        Rectangle2D diagramRect = Zoomer.zoom(diagram.getBounds2D(), zoomLevel);
		Rectangle2D glyphRect = Zoomer.zoom(glyph.getBounds2D(), zoomLevel);

		// obtain glyph center and start point.
		Point glyphCenter = new Point((int) glyphRect.getCenterX(), (int) glyphRect.getCenterY());
		Point glyphOrigin = new Point((int) glyphRect.getX(), (int) glyphRect.getY());
		int widthFix = (int) (zoomLevel * 200);

		// obtain maximum. Include buffer so edges of glyph can be dragged
		// to view edges.
		int maxX = (int)diagramRect.getWidth() - viewportSize.width + EDGE_BUFFER;
		int maxY = (int)diagramRect.getHeight() - viewportSize.height + EDGE_BUFFER;
		// When the diagram is smaller than the viewport the limit would be negative; clamping to 0
		// pins the view at the origin.
		maxX = Math.max(maxX, 0);
		maxY = Math.max(maxY, 0);

		// obtain position, factoring center of glyph
		// if larger than view port.
		double newDoubleX = (int) glyphRect.getWidth() > viewportSize.width
			? (glyphOrigin.x - EDGE_BUFFER) : (glyphCenter.x - 0.5*viewportSize.width);

		// A glyph larger than the view is shown from its top-left corner minus the buffer, because
		// centring it would cut off its start. A smaller glyph is centred; for example a centre of
		// 500 in an 800-wide view gives 100.
		double newDoubleY = (int) glyphRect.getHeight() > viewportSize.height
			?  (glyphOrigin.y - EDGE_BUFFER) : (glyphCenter.y - 0.5*viewportSize.height);


		// Clamping to 0 happens first, so when maxX is 0 the final value is always 0.
		int newX = Math.max(0, (int) newDoubleX);
		int newY = Math.max(0, (int) newDoubleY);

		newX = Math.min(maxX, newX);
		newY = Math.min(maxY, newY);

		return new Point(newX, newY);
	}
}
