package com.seltatro.sketch.core;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.xml.svg.common.ISvgShape;
import com.seltatro.util.MathUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A glyph that represents an image
 */
public final class GlyphImage implements Glyph, ISvgShape, IDrawable {


    /**
     * The image is held by reference and never copied, so changes made to it elsewhere show up on
     * the next draw.
     */
    private BufferedImage image_;
    private Point2D start_;
    private double scaleFactor_ = 1.0;
    private boolean selected_;
    private Point coordSpace = new Point();
    private String svgIconIdStr = null;


    /**
     * Every image is drawn at this fraction of its pixel size before the user scale factor is
     * applied; at scale 1.0 a 100-pixel-wide image renders 60 pixels wide.
     */
    public static final double RENDER_RATIO = 0.6;

    /**
     * Constructor.
     *
     * @param image BufferedImage
     * @param start Point2D
     */
    public GlyphImage(BufferedImage image, Point2D start) {
        image_ = image;
        // The start point is copied here and again in getStart, so neither the caller's point nor
        // a returned point can move the glyph.
        start_ = new Point2D.Double(start.getX(), start.getY());
    }

    /* (non-Javadoc)
     * @see com.seltatro.sketch.core.IScalable#setScaleFactor(double)
     */
    public void setScaleFactor(double scaleFactor) {
        scaleFactor_ = scaleFactor;
    }

    /* (non-Javadoc)
     * @see com.seltatro.sketch.core.IScalable#getScaleFactor()
     */
    public double getScaleFactor() {
        return scaleFactor_;
    }

    /**
     * Combined factor used by both drawing and the scaled sizes; with a scale factor of 2.0 it is
     * 1.2.
     */
    public double getRenderFactor() {
        return GlyphImage.RENDER_RATIO * scaleFactor_;
    }

    /**
     * Obtains the drawable item.
     *
     * @return BufferedImage
     */
    public BufferedImage getBufferedImage() {
        return image_;
    }

    /**
     * Obtains the start point for draw.
     *
     * @return Point2D
     */
    public Point2D getStart() {
        return new Point2D.Double(start_.getX(), start_.getY());
    }

    public int getScaledWidth() {
        // Example: a 250-pixel-wide image at scale 1.0 gives 150.0, which rounds to 150.
        double scaledWidth = image_.getWidth() * getRenderFactor();
        return MathUtil.round(scaledWidth);
    }

    public int getScaledHeight() {
        return MathUtil.round(image_.getHeight() * getRenderFactor());
    }
    public void setCoordSpace(Point coordSpace) {
        this.coordSpace = coordSpace;
    }

    public void setSvgIconIdStr(String svgIconIdStr) {
        this.svgIconIdStr = svgIconIdStr;
    }

    /* (non-Javadoc)
     * @see com.seltatro.sketch.core.IZoomDrawable#draw
     * (java.awt.Graphics2D, com.seltatro.coreclasses.zoom.Zoom)
     */
    public void draw(Graphics2D g2, Zoom zoom) {
        // The transform holds only the scale, so the image keeps its native origin and the
        // placement comes from the drawImage coordinates.
        AffineTransform tx = new AffineTransform();
        tx.scale(getRenderFactor(), getRenderFactor());
        AffineTransformOp txOp = new AffineTransformOp(
            tx, AffineTransformOp.TYPE_BILINEAR
        );

        // Fractional start coordinates are truncated to whole pixels here.
        g2.drawImage(
            getBufferedImage(), txOp, (int) getStart().getX(),
            (int) getStart().getY()
        );
    }

    /* (non-Javadoc)
     * @see com.seltatro.sketch.j2d.glyph.IBasicGlyph#getBounds2D()
     */
    public Rectangle2D getBounds2D() {
        Rectangle2D bounds;

        if (getBufferedImage() != null) {
            // These bounds use getScaledWidth and getScaledHeight, so hit testing and lasso
            // selection cover the area the image is drawn at.
            bounds = new Rectangle2D.Double(
                start_.getX(), start_.getY(), getScaledWidth(),
                getScaledHeight()
            );
        } else {
            // With no image the bounds are an empty rectangle at the origin, so contains always
            // returns false.
            bounds = new Rectangle2D.Double(0, 0, 0, 0);
        }

        return bounds;
    }


	/* (non-Javadoc)
	 * @see ISvgShape#getShapes()
	 */
	public List getShapes() {
		// An image has no vector outline, so a fresh empty list is returned on every call.
		return new ArrayList();
	}


	/* (non-Javadoc)
	 * @see com.seltatro.sketch.j2d.glyph.IBasicGlyph#move(Point)
	 */
	public void move(Point p) {
		start_ = new Point2D.Double(p.getX(), p.getY());
	}


	/* (non-Javadoc)
	 * @see com.seltatro.sketch.core.IZoomOr2DContains#contains(Point2D)
	 */
	public boolean contains(Point2D p) {
    	return contains(p.getX(), p.getY());
    }


	/* (non-Javadoc)
	 * @see com.seltatro.sketch.core.IZoomOr2DContains#contains(double, double)
	 */
	public boolean contains(double x, double y) {
        return getBounds2D().contains(x, y);
    }


	/* (non-Javadoc)
	 * @see com.seltatro.sketch.core.Glyph#getName()
	 */
	public String getName() {
		// TODO: make this naming system nicer
        return "Image: " + start_.toString();
    }


	/* (non-Javadoc)
	 * @see com.seltatro.sketch.core.Glyph#setName(String)
	 */
	public void setName(String name) {
		// n/a
	}


	/* (non-Javadoc)
	 * @see com.seltatro.sketch.core.Glyph#isSelectable()
	 */
	public boolean isSelectable() {
		return true;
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
	 * @see com.seltatro.sketch.core.Glyph#setAngle(double)
	 */
	public void setAngle(double angle) {
		// n/a
	}


	/* (non-Javadoc)
	 * @see ISvgEntity#getSvgElm(Document)
	 */
	public Element getSvgElm(Document doc) {

        boolean hasSvgIconId = svgIconIdStr != null;

        // Without an icon id no SVG element is produced, and callers must accept null.
        if (hasSvgIconId){
            return getSvgElmDisp(doc);
        }

		return null;
	}


    private Element getSvgElmDisp(Document doc) throws DOMException {

        // references a predefined icon, e.g. <use y="192" xlink:href="#icon_id" x="256" />
        Element elm = XmlHelper.createElementSimple(doc, "use", "");
        String hrefStr = "#" + svgIconIdStr;
        elm.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", hrefStr);

        // The coordinate-space offset is added only to the SVG output; drawing ignores it.
        Point pt = new Point(coordSpace.x + (int) start_.getX(), coordSpace.y + (int) start_.getY());

        XmlHelper.setAttr(elm, "x", pt.x);
        XmlHelper.setAttr(elm, "y", pt.y);

        return elm;
    }
}
