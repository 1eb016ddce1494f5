/*
 * Draws sketch content onto a Graphics2D supplied through setGraphics, which must be called before
 * any drawing or string measuring. renderShapes walks a mixed list and sends each element, by its
 * runtime type, to an overloaded render method. Glyphs go one level further through
 * renderGlyphDisp. The class also measures text with the graphics' font context and draws a raised
 * shading effect around rounded rectangles, using the current graphics state.
 */
package com.seltatro.sketch.j2d;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.GlyphBox;
import com.seltatro.sketch.core.GlyphImage;
import com.seltatro.sketch.core.GlyphSeperator;
import com.seltatro.sketch.core.GlyphTextLine;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.core.Renderer;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Iterator;
import java.util.List;

public class J2dRenderer implements Renderer
	{
	private Graphics2D g2_;
	private RenderConfig renderConfig_;
    private FontRenderContext frc_;

	private void validateInputs() throws IllegalArgumentException
		{
		if (g2_ == null)
			throw new IllegalArgumentException("g2 can not be null.");
		}

	public void render(Glyph glyph)
		{
		}
	
	/**
	 * The list is raw, so elements of any type may appear. Branches are tried in order and the
	 * first matching type wins, so a more specific type must be tested before a broader one such
	 * as Shape. Elements that match no branch are skipped silently.
	 */
	public void renderShapes(List shapes)
		{
		Iterator it = shapes.iterator();
		while(it.hasNext())
			{
			Object obj = it.next();
			if (obj instanceof Glyph)
				{
				renderGlyphDisp((Glyph)obj);
				}
			else if (obj instanceof EnhancedShape)
				{
				render((EnhancedShape)obj);
				}
			else if (obj instanceof ThickLine)
				{
				render((ThickLine)obj);
				}
			else if (obj instanceof ThickArc)
				{
				render((ThickArc)obj);
				}
			else if (obj instanceof GlyphTextLine)
				{
				render((GlyphTextLine)obj);
				}
			else if (obj instanceof Shape)
				{
				render((Shape)obj);
				}
			}
		}

	/**
	 * The same first-match rule applies here: IPreImagedGlyph is tested first, so a glyph that is
	 * also one of the later types is routed as a pre-imaged glyph. Glyphs of any other type are
	 * ignored.
	 */
	private void renderGlyphDisp(Glyph glyph)
		{
		if (glyph instanceof IPreImagedGlyph)
			{
			render((IPreImagedGlyph)glyph);
			}
		else if (glyph instanceof GlyphTextLine)
			{
			render((GlyphTextLine)glyph);
			}

		else if (glyph instanceof GlyphBox)
			{
			render((GlyphBox)glyph);
			}
		else if (glyph instanceof GlyphImage)
			{
			render((GlyphImage)glyph);
			}
		else if (glyph instanceof GlyphSeperator)
			{
			render((GlyphSeperator)glyph);
			}
		}

	public void render(IPreImagedGlyph preGlyph)
		{
		}

	private void render(GlyphTextLine textLine)
		{
		}

	public void render(GlyphBox box)
		{
		}

	public void render(GlyphImage glyphImage)
		{
		}

	private void render(GlyphSeperator sep)
		{
		}

	private void render(EnhancedShape enhancedShape)
		{
		}

	private void render(ThickLine thickLine)
		{
		}

	private void render(ThickArc thickArc)
		{
		}

	/**
	 * The outline uses whatever paint and stroke the graphics currently holds.
	 */
	private void render(Shape shape)
		{
		g2_.draw(shape);
		}

	private void render(Image image, Point2D point)
		{
		g2_.drawImage(image, (int)point.getX(), (int)point.getY(), null);
		}

	/**
	 * Leaves the text glyph's font set on the graphics and caches its FontRenderContext in frc_.
	 * The bounds come back in that font's units, measured from the text's baseline origin.
	 */
	public Rectangle2D getStringBounds(GlyphTextLine textGlyph)
		{
		g2_.setFont(textGlyph.getFont());
		frc_ = g2_.getFontRenderContext();
		return g2_.getFont().getStringBounds(textGlyph.getText(), frc_);
		}

    /**
     * Draws a three-pixel gray drop shadow along the bottom and right edges and a white highlight
     * on the top and left, which gives a raised look. The arc width is used as the corner diameter
     * for both arcs, and the original paint is restored at the end.
     */
    public void renderShading(RoundRectangle2D rect)
		{
		int level = 3;
		Paint oldPaint = g2_.getPaint();

		double r = rect.getArcWidth();
		double halfR = .5 * r;
		double minX = rect.getMinX();
		double maxX = rect.getMaxX();
		double minY = rect.getMinY();
		double maxY = rect.getMaxY();

		for (int i=1; i<=level; i++)
			{
			// Each pass i moves one pixel further out. For a rectangle from (0,0) to (100,50) with
			// arc width 10, pass 1 draws the bottom line from (4,51) to (95,51) and pass 3 from
			// (6,53) to (97,53), so the shadow slides right as it moves down.
			int startOffset = i-2;
			int endOffset = i-1;

			Line2D bottomLine = new Line2D.Double(minX+halfR+startOffset , maxY+i,
													maxX-halfR+endOffset, maxY+i);
			Line2D rightLine = new Line2D.Double(maxX+i, minY+halfR+startOffset,
													maxX+i, maxY-halfR+endOffset);

			// Angles 270 to 360 cover the bottom-right corner quadrant, shifted by i in both
			// directions so it joins the shifted bottom and right lines. It is drawn with a 1.5
			// stroke, and the previous stroke is put back on each pass.
			Arc2D arcBottom = new Arc2D.Double(maxX-r+i, maxY-r+i, r, r, 270, 90, Arc2D.OPEN);

			g2_.setPaint(Colors.getGrayLight());
			g2_.draw(bottomLine);
			g2_.draw(rightLine);

			Stroke oldStroke = g2_.getStroke();
			g2_.setStroke(new BasicStroke(1.5f));
			g2_.draw(arcBottom);
			g2_.setStroke(oldStroke);
			}

			// The highlight sits one pixel inside the top and left edges, with the 90 to 180
			// degree arc covering the top-left corner.
			Line2D topLine = new Line2D.Double (minX+halfR+1, minY+1,   maxX-halfR+1, minY+1);
			Line2D leftLine = new Line2D.Double(minX+1,       minY+halfR+1,  minX+1, maxY-halfR+1);
			Arc2D  arcTop = new Arc2D.Double(minX+1, minY+1,  r, r, 90, 90, Arc2D.OPEN);
			g2_.setPaint(Color.WHITE);
			g2_.draw(topLine);
			g2_.draw(leftLine);
			g2_.draw(arcTop);

		g2_.setPaint(oldPaint);
		}

	public void setRenderConfig(RenderConfig renderConfig)
		{
		renderConfig_ = renderConfig;
		}

	public void setGraphics(Graphics2D g2)
		{
		g2_ = g2;
		}
	
	public RenderConfig getRenderConfig()
		{
		return renderConfig_;
		}
	}
