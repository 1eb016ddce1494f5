/*
 * Computes the padded diagram size and the full framed image size from the diagram bounds; the
 * image size is built on top of the padded size.
 */
package com.seltatro.sketch.xml.svg.common;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

public class SvgSizeCalculator {

	public static final int 
		DIAGRAM_PADDED_MIN_W = 625,
		DIAGRAM_PADDED_MIN_H = (int)(547 * SvgNmConst.SVG_SCALE_FACTOR),
		DIAGRAM_PADDING = 20,
		FRAME_PADDING = 20,
		ANNOTATION_HEIGHT = 26;
	
	
	@SuppressWarnings("static-method")
	public Dimension getPaddedDiagramSz(Rectangle2D diagramBounds){
		// Example: bounds of 700 x 300 give width max(720, 625) = 720 and height max(320, 350) =
		// 350; fractional bounds are truncated first.
		int ow = (int)diagramBounds.getWidth(), oh = (int)diagramBounds.getHeight(),
			finalW = Math.max(ow + DIAGRAM_PADDING, DIAGRAM_PADDED_MIN_W),
			finalH = Math.max(oh + DIAGRAM_PADDING, DIAGRAM_PADDED_MIN_H);
		
		return new Dimension(finalW, finalH);
	}
	
	/*
	 * The size of the image when the frame is rendered.
	 */
	public Dimension getImageSz(Rectangle2D diagramBounds){
		// Adds frame padding to the width and both the annotation strip and frame padding to the
		// height, so 720 x 350 becomes 740 x 396.
		Dimension finalDiagramSz = this.getPaddedDiagramSz(diagramBounds);
		
		return new Dimension(
			finalDiagramSz.width + FRAME_PADDING,
			finalDiagramSz.height + ANNOTATION_HEIGHT + FRAME_PADDING);
	}
}
