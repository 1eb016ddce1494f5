/*
 * Wraps a java.awt Shape with drawing attributes (fill, optional gradient, stroke colour,
 * thickness, dashing) and paints it on a Graphics2D. The shape is scaled through Zoomer unless
 * zoom is turned off. Colours live in an embedded BasicColorable2, and the colour getters and
 * setters pass straight through to it. The same object becomes an SVG element by handing itself to
 * SvgEnhancedShapeBldr, which reads these attributes back.
 */
package com.seltatro.sketch.j2d;

import com.seltatro.coreclasses.display.color.BasicColorable2;
import com.seltatro.coreclasses.display.color.IColorable2;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.xml.svg.bldr.glyph.SvgEnhancedShapeBldr;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EnhancedShape implements IDrawable, ISvgShape, IColorable2
	{
	private Shape shape;
	private final BasicColorable2 colorable2 = new BasicColorable2();
	private boolean isStroked;
	private boolean isDashed;
	private boolean isFilled;
	private Paint gradientPaint;
	private int thickness;
	private boolean ignoreZoom;
	private String name;

	/**
	 * New shapes start stroked with a thickness of 1, unfilled, undashed and without a gradient;
	 * colours keep whatever BasicColorable2 starts with.
	 */
	public EnhancedShape(Shape shape)
		{
		isStroked = true;
		thickness = 1;
		setShape(shape);
		}

	/**
	 * The one colour is used for both fill and stroke, so a shape that is both filled and stroked
	 * shows as a single solid colour.
	 */
	public EnhancedShape(Shape shape, Color color)
		{
		isStroked = true;
		thickness = 1;
		setShape(shape);
		colorable2.setFillColor(color);
		colorable2.setStrokeColor(color);
		}

	public final Shape getShape()
		{
		return shape;
		}

	public final void setShape(Shape shape)
		{
		this.shape = shape;
		}

	/**
	 * When true, draw uses the shape's own coordinates and ignores the Zoom it is given.
	 */
	public void setIgnoreZoom(boolean ignoreZoom)
		{
		this.ignoreZoom = ignoreZoom;
		}
	
	@Override
	public String getName()
		{
		return name;
		}
	
	@Override
	public void setName(String newName)
		{
		name = newName;
		}
	
	public int getThickness()
		{
		return thickness;
		}

	public void setThickness(int thickness)
		{
		this.thickness = thickness;
		}

	/**
	 * Paints in up to three passes over the same zoomed shape: a plain fill in the fill colour,
	 * then the gradient filled over it, then the outline. The previous paint and stroke are put
	 * back afterwards, so later drawing on the same graphics is unaffected. A gradient is painted
	 * whenever one is set, even when isFilled is false.
	 */
	public void draw(Graphics2D g2, Zoom zoom)
		{
		Shape zoomedShape = shape;
		if (!ignoreZoom)
			zoomedShape = Zoomer.zoomDisp(shape, zoom);

		Paint oldPaint = g2.getPaint();
		Color strokeColor = getStrokeColor();
		g2.setPaint(getFillColor());

		if(isFilled)
			{
			g2.fill(zoomedShape);
			}
		if(gradientPaint != null)
			{
			g2.setPaint(gradientPaint);
			g2.fill(zoomedShape);
			}
		if (isStroked)
			{
			Stroke oldStroke = g2.getStroke();
			g2.setStroke(getStroke());
			g2.setPaint(strokeColor);
			g2.draw(zoomedShape);
			g2.setStroke(oldStroke);
			}
		g2.setPaint(oldPaint);
		}

	/**
	 * A new stroke is built on each call from the current thickness, so changes to thickness or
	 * dashing show on the next draw.
	 */
	private Stroke getStroke()
		{
		if(isDashed)
			return getDashStroke();
		else
			return new BasicStroke(this.thickness);
		}

	private Stroke getDashStroke()
		{
		// Each dash draws 3 units and then skips 2, starting at phase 0; butt caps make each dash
		// end exactly at that length.
		float dash[] = {3.0f, 2.0f};
		return new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0.0f, dash, 0.0f);
		}

	@Override
	public Element getSvgElm(Document doc)
		{
		SvgEnhancedShapeBldr bldr = new SvgEnhancedShapeBldr(doc);
		return (bldr.buildElm(this));
		}

	@Override
	public void setStrokeColor(Color color)
		{
		colorable2.setStrokeColor(color);
		}

	@Override
	public void setTextColor(Color color)
		{
		colorable2.setTextColor(color);
		}

	@Override
	public void setFillColor(Color color)
		{
		colorable2.setFillColor(color);
		}

	@Override
	public Color getStrokeColor()
		{
		return colorable2.getStrokeColor();
		}

	@Override
	public Color getFillColor()
		{
		return colorable2.getFillColor();
		}

	@Override
	public Color getTextColor()
		{
		return colorable2.getTextColor();
		}
	public void setIsFilled(boolean isFilled)
		{
		this.isFilled = isFilled;
		}

	public void setIsDashed(boolean isDashed)
		{
		this.isDashed = isDashed;
		}

	public boolean getIsFilled()
		{
		return isFilled;
		}

	public boolean getIsDashed()
		{
		return isDashed;
		}

	public boolean getIsStroked()
		{
		return isStroked;
		}

	public void setIsStroked(boolean isStroked)
		{
		this.isStroked = isStroked;
		}

	public void setGradientPaint(Paint gradientPaint)
		{
		this.gradientPaint = gradientPaint;
		}

	/**
	 * A shape with a gradient paint is exported with its glyph's gradient.
	 */
	public boolean isUseGradient()
		{
		return gradientPaint != null;
		}
	}
