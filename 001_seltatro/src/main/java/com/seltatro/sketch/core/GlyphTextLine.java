package com.seltatro.sketch.core;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.xml.svg.bldr.basic.SvgTextBldr;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A glyph that can represent a basic text string. No word-wrapping is handled by
 * this glyph.
 */
public class GlyphTextLine implements Glyph, IDrawable, ISvgShape {


	private String name_;
	private Font font_;
	private Color textColor_;
	private String text_;
	private Point2D start_;
	// for cosmetic coord repositioning:
	private Point coordSpace = new Point(0, 0);

	private int alignment_;
	private Rectangle2D bounds_;
	private boolean selected_;


    /**
     * Constructor.
     *
     * @param text String
     * @param start Point2D
     * @param font Font
     * @param alignment int
     * @param textColor Color
     */
    public GlyphTextLine(String text, Point2D start, Font font,
                         int alignment, Color textColor) {
        // The text must not be null, because the bounds below call its length.
        text_ = text;
        name_ = text_;
        start_ = new Point2D.Double(start.getX(), start.getY());
        font_ = font;
        alignment_ = alignment;
        textColor_ = textColor;

        // calculate basic bounds
        bounds_ = new Rectangle2D.Double(
            start_.getX(), start_.getY() - font_.getSize2D(),
            5 * text_.length(), font_.getSize2D()
        );


    }


    public void draw(Graphics2D g2, Zoom zoom) {
        Paint oldPaint = g2.getPaint();
        g2.setPaint(textColor_);
        // The caller's font is left changed after drawing; only the paint is restored.
        g2.setFont(font_);

        // drawString treats y as the baseline, so the text extends above start_, as do the bounds.
        g2.drawString(
            text_, (int) start_.getX(), (int) start_.getY()
        );

        g2.setPaint(oldPaint);
    }


    public void setCoordSpace(Point coordSpace) {
        this.coordSpace = coordSpace;
    }

    public List getShapes() {
        return new ArrayList();
    }

    public boolean getIsBold() {
        int style = getFont().getStyle();

        // Masking lets BOLD|ITALIC still count as bold.
        int masked = Font.BOLD & style;

        return masked == Font.BOLD;
    }

	public int getWidth() {
		return GuiHelper.getSwingStringLength(text_, font_);
	}

    public boolean contains(Point2D p) {
        // note: this method ignores the orientation of text.
        return bounds_.contains(p);
    }


	/* (non-Javadoc)
	 * @see com.seltatro.sketch.core.IZoomOr2DContains#contains(double, double)
	 */
	public boolean contains(double x, double y) {
    	return contains(new Point2D.Double(x, y));
    }

    // - - - - - - - - - - - - - - - - -
	/*
	 * (non-Javadoc)
	 *
	 * @see com.seltatro.sketch.core.IScalable#setScaleFactor(double)
	 */
	public void setScaleFactor(double factor) {
		// n/a
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.seltatro.sketch.core.Glyph#setAngle(double)
	 */
	public void setAngle(double angle) {
		// n/a
	}


	/* (non-Javadoc)
	 * @see com.seltatro.sketch.core.Glyph#setZoom(double)
	 */
	public void setZoom(double zoomLevel) {
		// n/a
	}



	/*
	 * (non-Javadoc)
	 *
	 * @see com.seltatro.sketch.core.Glyph#setDataFactory(Object)
	 */
	public void setDataFactory(Object dataFactory) {
		// n/a. Data factory is not required as the rendering does not depend on
		// diagram data.
	}


	/**
	 * Sequence name of this glyph.
	 */
	public static String getClassName() {
		// Returns this fixed string whatever the glyph holds.
		return "DbTableGlyph";
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.seltatro.sketch.core.Glyph#getName()
	 */
	public String getName() {
		// The name is fixed to the constructor text, since setName does nothing.
		return new String(name_);
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.seltatro.sketch.core.Glyph#setName(String)
	 */
	public void setName(String name) {
		// n/a
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.seltatro.sketch.core.Glyph#isSelectable()
	 */
	public boolean isSelectable() {
		return true;
	}


	/**
	 * Obtain the text displayed by the item.
	 *
	 * @return String
	 */
	public String getText() {
		return text_;
	}


	/**
	 * Obtain the text font.
	 *
	 * @return Font
	 */
	public Font getFont() {
		return font_;
	}


	/**
	 * Obtain the box for the text.
	 *
	 * @return Rectangle2D
	 */
	public Rectangle2D getBounds() {
		return bounds_;
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see IBasicGlyph#getBounds2D()
	 */
	public Rectangle2D getBounds2D() {
		return getBounds();
	}


	/**
	 * Obtain the x-alignment. Values can be left (0), center (1) or right (2).
	 *
	 * @return int
	 */
	public int getAlignment() {
		return alignment_;
	}


	/**
	 * Obtain the start point.
	 *
	 * @return Point2D
	 */
	public Point2D getStart() {
		// The stored point itself is returned, so a caller that changes it moves the text without
		// any bounds update.
		return start_;
	}


	/**
	 * Obtain the text color.
	 *
	 * @return Color
	 */
	public Color getTextColor() {
		return textColor_;
	}


	/**
	 * Obtain a static value for use in diagram - left aligned.
	 *
	 * @return int
	 */
	public static int getAlignLeft() {
		return 0;
	}


	/**
	 * Obtain a static value for use in diagram - centered
	 *
	 * @return int
	 */
	public static int getAlignCenter() {
		return 1;
	}


	/**
	 * Obtain a static value for use in diagram - right aligned
	 *
	 * @return int
	 */
	public static int getAlignRight() {
		return 2;
	}


	/**
	 * Position of glyph at a new point. Fits the start point at the given
	 * point.
	 *
	 * @param p Point
	 */
	public void move(Point p) {
		start_ = new Point2D.Double(p.getX(), p.getY());
		bounds_.setRect(start_.getX(), start_.getY() - bounds_.getHeight(),
			bounds_.getWidth(), bounds_.getHeight());
	}


	/* (non-Javadoc)
	 * @see com.seltatro.sketch.core.Glyph#setSelected(boolean)
	 */
	public void setSelected(boolean selected) {
		selected_ = selected;
	}


	/* (non-Javadoc)
	 * @see com.seltatro.sketch.core.Glyph#getSelected()
	 */
	public boolean getSelected() {
		return selected_;
	}


	/* (non-Javadoc)
	 * @see ISvgEntity#getSvgElm(org.w3c.dom.Document)
	 */
	public Element getSvgElm(Document doc) {
		SvgTextBldr elmBldr = new SvgTextBldr(doc);
		elmBldr.setColor(this.getTextColor());

		boolean isBold = getIsBold();

		// Bold text is moved right in SVG only, to make up for its extra width.
		int xBoldShift = isBold ? getX_BoldShift() : 0;

		Point pt = new Point(coordSpace.x + (int)start_.getX() + xBoldShift, coordSpace.y + (int)start_.getY());

		return elmBldr.buildElm(text_, pt, isBold);
	}

	private int getX_BoldShift() {
		double compRate = 0.7; // how much to shift to account for extra boldness
		// About 0.7 units per character, truncated; for example a 10-character string shifts by 7
		// and a 1-character string by 0.
		return (int)(getText().length() * compRate);

	}
}
