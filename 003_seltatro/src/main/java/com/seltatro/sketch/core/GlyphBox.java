package com.seltatro.sketch.core;

import com.seltatro.coreclasses.display.BasicColorable;
import com.seltatro.coreclasses.display.IColorable;
import com.seltatro.coreclasses.element.IDiagramCopyable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.hilight.color.IColorScheme;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.core.helper.RectangleHelper;
import com.seltatro.sketch.glyph.RectGlyph;
import com.seltatro.sketch.glyph.footer.FooterGlyph;
import com.seltatro.sketch.interfaces.IHilightableGlyph;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.j2d.highLight.RoundRectHighLighter;
import com.seltatro.sketch.support.DrawableUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementation of a simple box, rendered as a rounded rectangle into a pre-built image.
 * <p>
 * Implementation Details:
 * - contains Rectangle	: core box shape
 * - coord space is {@link Diagram} top-left
 */
public final class GlyphBox implements Glyph, IDirtyTrackable, IRenderConfigSrc, IColorable, IPreImagedGlyph, IHilightableGlyph, IDiagramCopyable, IDrawable {
	private String name_;
	private BufferedImage img_;
	private Rectangle boxRect_, imgRect_;
	private final Color DEFAULT_COLOR = Color.BLUE;
	private final IColorable colorable_ = new BasicColorable(DEFAULT_COLOR);
	/**
	 * Only the zoom from this config is read when painting the image.
	 */
	private RenderConfig rc_ = new RenderConfig(1.0);
	private final RoundRectHighLighter hiLighter = new RoundRectHighLighter();

	/**
	 * Defensive copies are held here, so changes the caller makes to its list later never reach
	 * the render.
	 */
	private List addedShapes_ = new ArrayList();
	private int cornerRadius_ = 0;
	private double cornerRadiusD_ = 0;
	private RoundRectangle2D roundRectAbs = new RoundRectangle2D.Double(),
			roundRectRelative = new RoundRectangle2D.Double();

	private boolean selected_;
	private IDirtyTracker dirtyTracker_;
	private FooterGlyph footer = null;

	private boolean useGradient_ = true;
	private boolean shadingFlag_ = true;
	private int shadingWidth_ = SHADING_THICKNESS;

	/**
	 * Create GlyphBox with default dimensions
	 */
	public GlyphBox() {
		setBoxRect(0, 0, 100, 50);
	}

	/**
	 * Create GlyphBox with specified dimensions and corner radius
	 * @param boxRect
	 * @param cornerRadius
	 */
	public GlyphBox(Rectangle boxRect, int cornerRadius) {
		// The radius must be set before setBoxRect, because setBoxRect builds both round
		// rectangles from cornerRadiusD_.
		setCornerRadius(cornerRadius);
		setBoxRect(boxRect.x, boxRect.y, boxRect.width, boxRect.height);
	}

	/**
	 * Create a small square box centered on the supplied point, with a footer if requested
	 *
	 * @param center Center point of box
	 *
	 */
	public GlyphBox(Point center, boolean useFooter) {
		int length = 10;
		// Half of 10 rounds to 5, so the 10x10 box sits centered on the given point.
		int halfLength = (int) Math.round(0.5*length);
		Point start = new Point(center.x - halfLength, center.y - halfLength);
		setColor("MainBox", DEFAULT_COLOR);
		 setBoxRect(start.x, start.y, length, length);
		setUseFooter(useFooter);
	}

	/**
	 * Define the location (top-left abs) and dimensions of this GlyphBox.
	 * Note that coordinate space is {@link Diagram} top-left
	 */
	public void setBoxRect(int x, int y, int width, int height) {
		// check if resize has occurred
		Rectangle newRect = new Rectangle(x, y, width, height);
		// On the first call no previous rectangle exists, so the box is treated as resized and a
		// refresh always runs.
		boolean isSameSize = (boxRect_ != null) ? RectangleHelper.isRectSameSize(boxRect_, newRect) : false;

		// redefine box
		boxRect_ = newRect;

		// redefine round rects
		roundRectAbs = new RoundRectangle2D.Double(x, y,
				getRoundRectWidth(),
				getRoundRectHeight(),

				cornerRadiusD_,
				cornerRadiusD_);

		// This copy sits at (0,0) because the image is painted in box-local space; the absolute
		// copy is used for highlighting.
		roundRectRelative = new RoundRectangle2D.Double(0, 0,
                getRoundRectWidth(),
				getRoundRectHeight(),

                cornerRadiusD_,
                cornerRadiusD_);

		// if diff size, we need a deep refresh
		if(!isSameSize)
			refresh();
	}

	/**
	 * Set whether gradient should used to render the box. If false, solid shade will be used.
	 * @param flag
	 */
	public void setUseGradient(boolean flag) {
		useGradient_ = flag;
	}

	private Point getOrigin() {
		return boxRect_.getLocation();
	}

	/**
	 * Create a footer for this glyphBox.
	 * Specifying false will remove footer for this glyphBox (if it exists)
	 */
	private void setUseFooter(boolean use) {
		if(use)
			createFooter();
		else
			footer = null;
	}

	/**
	 * Add a list of Java 2D shapes to this GlphBox for inclusion in rendering
	 * @param addedShapes
	 */
	public void setAddedShapes(List addedShapes) {
		// The list is copied, then a refresh is triggered so the image repaints with the new
		// shapes.
		addedShapes_ = new ArrayList(addedShapes);
		refresh();
	}

	/**
	 * Get list of Java 2D shapes included in this GlyphBox
	 */
	private List getAddedShapes() {
		return new ArrayList(addedShapes_);
	}

	/**
	 * Set this GlyphBox's RenderConfig object
	 * @param rc
	 */
	public void setRenderConfig(RenderConfig rc) {
		rc_ = rc;
	}

	/**
	 * Define shading thickness
	 * @param width new shading width
	 */
	public void setShadingWidth(int width) {
		shadingWidth_ = width;
	}

	/**
	 * Use supplied parameter if shading should be used
	 * @param flag
	 */
	public void setShadingFlag(boolean flag) {
		shadingFlag_ = flag;
	}

	/**
	 * Get corner radius
	 */
	public int getCornerRadius() {
		return cornerRadius_;
	}

	/////// Java 2D Interface //////////////////////////////////

	@Override
	public boolean contains(Point2D p) {
		return boxRect_.contains(p);
	}

	public void setCornerRadius(int radius) {
		cornerRadius_ = radius;
		cornerRadiusD_ = radius;
	}

	@Override
	public boolean contains(double x, double y) {
		return contains(new Point2D.Double(x, y));
	}

	@Override
	public Rectangle2D getBounds2D() {
		return boxRect_.getBounds2D();
	}

	public Rectangle getBounds() {
		return boxRect_.getBounds();
	}

	/////// Java 2D Glyph /////////////////////////////////////////////

	private RectGlyph getRectGlyph() {
		RectGlyph rectGlyph = new RectGlyph(getRoundRectRelative());
		rectGlyph.setBgColor(colorable_.getColor("MainBox"));
		rectGlyph.setUseGradient(useGradient_);
		rectGlyph.setCoordSpace(getOrigin());

		if(hasFooter())
			rectGlyph.setFooter(footer);

		return rectGlyph;
	}

	public void refresh() {
		// refresh internal calcs, sizes defs
		calcImageSize();

		// refresh footer if used
		if(hasFooter())
			refreshFooter();

		// create image with new settings
		renderImage();
	}

	private void createImage() {
		calcImageSize();
		// With a zero or negative size no image is made, and img_ stays as it was, possibly null.
		if(imgRect_.width > 0 && imgRect_.height > 0)
			img_ = GuiHelper.getBufferedImage(imgRect_.width, imgRect_.height, true);
	}

	@Override
	public BufferedImage getImage() {
		// The image is built on first request; refresh then paints it, since renderImage skips a
		// null image.
		if(img_ == null) {
			createImage();
			refresh();
		}
		return img_;
	}

	private void renderImage() throws IllegalArgumentException {
		if(img_ != null) {
			// A resize can leave the image smaller or larger than the new size, so it gets
			// recreated before painting.
			if(needNewImage())
				createImage();

			// important AA hint for text as well
			Graphics2D gfx = (Graphics2D)img_.getGraphics();
			gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			gfx.setPaint(Color.BLACK);

			// draw drawables
			DrawableUtil.drawMixedItems(getDrawables(), gfx, rc_.getZoom());
		}
	}


	private boolean needNewImage() {
		boolean need = false;
		if(img_ != null && (img_.getWidth() != imgRect_.width ||
				img_.getHeight() != imgRect_.height)) {
			need = true;
		}
		return need;
	}

	private void calcImageSize() {
		// The image is enlarged by the shading width on both axes; a 100x50 box with shading 3
		// gives a 103x53 image.
		int shadingWidth = shadingFlag_ ? shadingWidth_ : 0;
		int width = boxRect_.width + shadingWidth;
		int height =  boxRect_.height + shadingWidth;
		imgRect_ = new Rectangle(width, height);
		// if footer used, change width if necc
		if(hasFooter())
			footer.setWidth(width);
	}

	private boolean hasFooter() {
		return footer != null;
	}

	private void createFooter() {
		footer = new FooterGlyph(this, getBounds().width);
		refreshFooter();
	}

	/**
	 * Adjusts the internal position, width based on that of the GlyphBox
	 */
	private void refreshFooter() {
		// The footer sits above the bottom edge in box-local coordinates; a box 50 high with a
		// footer 10 high gives y=38.
		int y = getBounds().height - footer.getHeight() - VERT_SPACER_PIXELS;
		footer.setOrigin(new Point(0, y));
		footer.setRadius(cornerRadius_);
	}

	public FooterGlyph getFooterGlyph() {
		return footer;
	}

	@Override
	public List getDrawables() {
		List shapes = new ArrayList();

		// main box base
		shapes.add(getRectGlyph());

		// add additional shapes
		shapes.addAll(getAddedShapes());

		return shapes;
	}

	//////////// general shape methods ////////////////

	@Override
	public void setAngle(double angle) {

	}

	@Override
	public void setName(String name) {
		name_ = name;
	}

	public static String getClassName() {
		return "GlyphBox";
	}

	@Override
	public String getName() {
		// Without an explicit name, the bounds are used so the text stays distinct from box to
		// box.
		return (name_ != null) ? name_ : "Box: " + getBounds().toString();
	}

	@Override
	public String toString() {
		return 	getName();
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	public Element asXml() {
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(getClassName());

        // bounds
        element.appendChild(XmlHelper.asXml(doc, boxRect_));
        // corner radius
        XmlHelper.addElementSimple(doc, element, "CornerRadius", cornerRadius_);

        // bgColor
        IColorable colorable_;
        // The color is written after the radius; fromXml finds each element by its tag name.
        element.appendChild(XmlHelper.asXml(doc, this.getColor("MainBox")));

        return element;
	}

	/**
	 * Returns a new GlyphBox instantiated from the passed (xml produced previously from this class)
	 * element node.
	 * @param element
	 */
	public static GlyphBox fromXml(Element element) {
		Element elmRect = XmlHelper.getFirstElementByTagName(element, XmlHelper.getNameRectangle());
		// A missing or non-numeric CornerRadius makes parseInt throw NumberFormatException.
		int lCornerRadius = Integer.parseInt(
				XmlHelper.getElementValue(
						XmlHelper.getFirstElementByTagName(element, "CornerRadius")));
		Element elmColor = XmlHelper.getFirstElementByTagName(element, XmlHelper.getNameColor());

		// instantiate box
		GlyphBox box = new GlyphBox(XmlHelper.fromXmlRectangle(elmRect), lCornerRadius);

		// bg color
		box.setColor("MainBox", XmlHelper.fromXmlColor(elmColor));
		return box;
	}

	@Override
	public void move(Point p) {
		// Only the location changes; the size stays, so the image keeps its contents while the
		// round rectangles are rebuilt.
		setBoxRect(p.x, p.y, boxRect_.width, boxRect_.height);
		notifyDirty();
	}

	@Override
	public void setSelected(boolean selected) {
		selected_ = selected;
	}

	@Override
	public boolean getSelected() {
		return selected_;
	}

	@Override
	public void setScaleFactor(double scaleFactor) {

	}

	@Override
	public void setDirtyTracker(IDirtyTracker tracker) {
		dirtyTracker_ = tracker;
	}

	private void notifyDirty() {
		if(dirtyTracker_ != null)
			dirtyTracker_.notifyDirty(this);
	}

	@Override
	public void setColor(String key, Color color) {
		colorable_.setColor(key, color);
	}

	@Override
	public Color getColor(String key) {
		return colorable_.getColor(key);
	}

	@Override
	public List getKeys() {
		return colorable_.getKeys();
	}

	@Override
	public List<IDrawable> getHilightDrawables(Diagram diagram) {
		return hiLighter.getHilightShapes(getRoundRectAbs(), diagram.getZoom());
	}

	private RoundRectangle2D getRoundRectRelative() {
		return roundRectRelative;
	}

	private RoundRectangle2D getRoundRectAbs() {
		return roundRectAbs;
	}

	private long getRoundRectWidth() {
		// One pixel is taken off so the outline's right and bottom edges stay inside the image.
		return Math.round(boxRect_.getWidth()) - 1;
	}

	private long getRoundRectHeight() {
		return Math.round(boxRect_.getHeight()) - 1;
	}

	@Override
	public void draw(Graphics2D g2, Zoom zoom) {
		DrawableUtil.drawPreImaged(this, g2, zoom);
	}


	@Override
	public IDiagramCopyable copy(Diagram targetDiagram) {
		// Only bounds, radius, name and main color carry over; footer, added shapes, shading and
		// gradient settings do not.
		GlyphBox copy = new GlyphBox(boxRect_, cornerRadius_);
		copy.setName(name_);
		copy.setColor("MainBox", colorable_.getColor("MainBox"));
		return copy;
	}

	@Override
	public RenderConfig getRenderConfig() {
		return rc_;
	}

	@Override
	public void setColorScheme(IColorScheme scheme) {
		hiLighter.setColorScheme(scheme);
	}
}
