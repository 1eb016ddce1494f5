/*
 * Builds a filled rounded rectangle of a given width and a fixed height scaled by the render
 * config, and supplies white-to-background gradient data for SVG output. The constructor, setWidth
 * and setRadius all call doCalcs, which rebuilds rect from the current origin, width and radius.
 * setOrigin does not rebuild, so a new origin only takes effect at the next setWidth or setRadius
 * call. getShapes wraps rect in a filled EnhancedShape that reads bgColor at call time, so
 * setBgColor applies at once.
 */
package com.seltatro.sketch.glyph.footer;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgGradientBldr;
import com.seltatro.sketch.xml.svg.common.ISvgGradientable;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class FooterGlyph implements ISvgShape, ISvgGradientable {

	private Color bgColor = Colors.getGrayVeryLight();
	/**
	 * Defaults to 0, so corners stay square until setRadius is called.
	 */
	private int radius;
	private Point coordSpace = new Point();
	private RoundRectangle2D rect;
	private Point origin_ = new Point(0, 0);
	private boolean useGradient = true;
	private IRenderConfigSrc rcSrc;

	private int width;
	private static final int HEIGHT_PX = 4;

	public FooterGlyph(IRenderConfigSrc rcSrc, int width) {
		this.width = width;
		this.rcSrc = rcSrc;
		doCalcs();
	}

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	public void setRadius(int radius) {
		this.radius = radius;
		doCalcs();
	}

	public void setCoordSpace(Point coordSpace) {
		this.coordSpace = coordSpace;
	}

	public Point getCoordSpace() {
		return coordSpace;
	}

	public void setWidth(int width) {
		this.width = width;
		doCalcs();
	}

	public int getHeight() {
		// Read back from rect and truncated, so it matches the value computed in doCalcs.
		return (int) rect.getHeight();
	}

	public void setOrigin(Point origin) {
		this.origin_ = origin;
	}

	public boolean getUseGradient() {
		return useGradient;
	}

	public void setUseGradient(boolean useGradient) {
		this.useGradient = useGradient;
	}

	private EnhancedShape getEShape() {
		EnhancedShape eShape = new EnhancedShape(rect, bgColor);
		eShape.setIsFilled(true);
		eShape.setFillColor(bgColor);
		return eShape;
	}

	public List getShapes() {
		List shapes = new ArrayList();
		shapes.add(getEShape());
		return shapes;
	}

	private void doCalcs() {
		// The height comes from the config at call time; for example, a scale factor of 1.5 gives
		// 4 * 1.5 = 6.
		double height = getHeight(rcSrc.getRenderConfig());
		rect = new RoundRectangle2D.Double(origin_.getX(), origin_.getY(), width, height, radius, radius);
	}

	/**
	 * Static, so it can be called without an instance; the cast truncates, so scale 1.2 gives 4.8,
	 * which becomes 4.
	 */
	public static int getHeight(RenderConfig rc) {
		return (int) (HEIGHT_PX * rc.getScaleFactor());
	}

	@Override
	public Element getSvgElm(Document doc) {
		return null;
	}

	@Override
	public Element getGradientElm(Document doc) {
        SvgGradientBldr elmBldr = new SvgGradientBldr(doc);
        // The gradient runs from white to the current background color.
        return elmBldr.buildElm(Color.WHITE, bgColor);
    }

	@Override
	public String getGradientIdStr() {
        // Built from the same two colors as getGradientElm, so the id follows bgColor changes.
        return StrHelper.getGradientIdString(Color.WHITE, bgColor);
    }


}
