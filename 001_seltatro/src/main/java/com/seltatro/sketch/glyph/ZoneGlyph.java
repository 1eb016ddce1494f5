/*
 * Renders a diagram Zone as a rounded box with a header bar, resize anchors and click-action
 * shapes, and keeps that picture in step with the Zone it observes. Each change goes through
 * refresh(), which reloads the diagram's render config, copies the zone bounds into the box and
 * header, rebuilds the shapes the box draws and the anchors, then refreshes the box and the
 * diagram. The isRefreshing_ flag is set across that pass, and update() drops every notification
 * that arrives while it is set. Mouse events are passed to a glyph mouse tracker that shares the
 * click-action controller. Edits (resize, move, colour) are written to the Zone and then reported
 * to the dirty tracker, if one is set.
 */
package com.seltatro.sketch.glyph;

import com.seltatro.coreclasses.display.IColorable;
import com.seltatro.coreclasses.element.ICopyable;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.dbwrench.diagram.hilight.color.IColorScheme;
import com.seltatro.sketch.command.clickAction.bldr.ZoneClickActionBldr;
import com.seltatro.sketch.command.clickAction.ctrl.BasicClickActionCtrl;
import com.seltatro.sketch.command.clickAction.ctrl.IClickActionCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.GlyphBox;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.glyph.interfaces.IDetailableGlyph;
import com.seltatro.sketch.glyph.interfaces.IIdfGlyph;
import com.seltatro.sketch.glyph.mouse.BasicGlyphMouseTracker;
import com.seltatro.sketch.interfaces.IGradientable;
import com.seltatro.sketch.interfaces.IHilightableGlyph;
import com.seltatro.sketch.interfaces.IObjGlyph;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;
import com.seltatro.sketch.interfaces.IResizableGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.object.AnchorSelect;
import com.seltatro.sketch.object.Zone;
import com.seltatro.sketch.support.DrawableUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ZoneGlyph
		implements Glyph, IObserver, IColorable, IDirtyTrackable,
		IPreImagedGlyph, IHilightableGlyph, IIdfGlyph, IRefreshable,
		IGradientable, IResizableGlyph, ICopyable, IObjGlyph,
		IDrawable, IMouseTracker, IRenderConfigSrc, IDetailableGlyph {
	private Diagram diagram_;
	private Zone zone_;
	private RenderConfig rc_;
	private GlyphBox glyphBox_ = new GlyphBox();
	private List<AnchorGlyph> anchors_ = new ArrayList<AnchorGlyph>();
	private HeaderGlyph headerGlyph_;
	private AnchorSelect anchorSelect_ = new AnchorSelect();
	/**
	 * Raw list reused by every refresh: it is cleared and refilled, then handed to the glyph box
	 * as its added shapes.
	 */
	private List allShapes = new ArrayList();

	private boolean useGradient_ = false;
	/**
	 * True only while refresh() runs, so update() can skip notifications caused by this glyph's
	 * own refresh.
	 */
	private boolean isRefreshing_;
	private IDirtyTracker dirtyTracker_;
	private IMouseTracker mouseTracker;
	private IClickActionCtrl clickActionCtrl;
	private ZoneClickActionBldr clickActionBldr;

	/**
	 * Loaded once and shared by every ZoneGlyph as the header's type image.
	 */
	private static BufferedImage typeImg_ = Icons.getBufferedImage("Zone");
	public static final int VERT_SPACER_COUNT = 4;
	public static final int SHADING_WIDTH_LOCAL = 2;
	private static final int CORNER_RADIUS = 4;

	/**
	 * Order matters: the header must exist before initDiagram sets its render config, and
	 * clickActionCtrl must exist before refresh() asks it for drawables.
	 */
	public ZoneGlyph(Diagram diagram, Zone zone) {
		this.zone_ = zone;
		zone_.addObserver(this);

		// The 1.0 render config is temporary; initDiagram replaces it with the diagram's config.
		headerGlyph_ = new HeaderGlyph(
				new RenderConfig(1.0D),
				(int) this.zone_.getBounds().getWidth(),
				getDisplayNm());
		headerGlyph_.setContainingRectRadius(CORNER_RADIUS);

		initDiagram(diagram);
		clickActionBldr = new ZoneClickActionBldr(this);
		this.clickActionCtrl =
				new BasicClickActionCtrl(clickActionBldr, this);
		mouseTracker = new BasicGlyphMouseTracker(clickActionCtrl,
				this, this, diagram,
				this.zone_);
		init();
		refresh();
	}

	public String getDisplayNm() {
		return zone_.getName();
	}

	public Font getTitleFont() {
		return headerGlyph_.getFont();
	}

	private void init() {
		glyphBox_.setShadingFlag(false);
		glyphBox_.setShadingWidth(SHADING_WIDTH_LOCAL);
		glyphBox_.setColor("MainBox", this.zone_.getColor());
		glyphBox_.setCornerRadius(CORNER_RADIUS);
		glyphBox_.setUseGradient(useGradient_);

		headerGlyph_.setBgColor(this.zone_.getColor());
		headerGlyph_.setTypeImg(typeImg_);
		headerGlyph_.setSvgIconId("zone_icon");
	}

	private void initDiagram(Diagram diagram) {
		this.diagram_ = diagram;
		rc_ = diagram_.getRenderConfig();
		headerGlyph_.setRenderConfig(rc_);
	}

	public void resize(Rectangle newRect) {
		zone_.setRect(newRect);
		refresh();
		notifyDirty();
	}

	public Diagram getDiagram() {
		return diagram_;
	}

	public Zone getZone() {
		return zone_;
	}

	public Object getGlyphObject() {
		return getZone();
	}

	public HeaderGlyph getHeaderGlyph() {
		return headerGlyph_;
	}

	/**
	 * Places the box exactly on the zone bounds and sets the header's coordinate space to the
	 * zone's top-left corner, so header positions are relative to the zone.
	 */
	private void calcBox() {
		Rectangle zoneRect = zone_.getBounds();

		glyphBox_.setBoxRect(
				zoneRect.x,
				zoneRect.y,
				zoneRect.width,
				zoneRect.height);

		headerGlyph_.setCoordSpace(
				new Point(
						zoneRect.x,
						zoneRect.y));
	}

	private void loadSettings() {
		rc_ = diagram_.getRenderConfig();
		headerGlyph_.setRenderConfig(rc_);
		glyphBox_.setRenderConfig(rc_);
	}

	/**
	 * The header is inset one unit on each side; for a zone 200 wide it starts at (1,1) and is 198
	 * wide. Shapes are added in this order: header, click-action drawables, header drawables.
	 */
	private void refreshGlyphObjects() {
		Rectangle zoneBounds = zone_.getBounds();

		headerGlyph_.setText(getDisplayNm());
		headerGlyph_.setOrigin(new Point(1, 1));
		headerGlyph_.setWidth(zoneBounds.width - 2);

		Collection<IDrawable> clickActionDrawables =
				this.clickActionCtrl.getDrawables();

		allShapes.clear();
		allShapes.add(headerGlyph_);
		allShapes.addAll(clickActionDrawables);
		allShapes.addAll(headerGlyph_.getDrawables());
		glyphBox_.setAddedShapes(allShapes);
	}

	/**
	 * Anchors are computed from the glyph box bounds, so calcBox has to run before refreshAnchors.
	 */
	public void refresh() {
		isRefreshing_ = true;

		loadSettings();
		calcBox();
		refreshGlyphObjects();
		refreshAnchors();

		glyphBox_.refresh();
		diagram_.refresh();
		isRefreshing_ = false;
	}

	/**
	 * Clears the click-action builder whenever a Zone or Diagram notification arrives from outside
	 * refresh().
	 */
	private void updateDisp() {
		clickActionBldr.clear();
	}

	public void update(UpdateChain chain) {
		// Ignore notifications triggered by our own refresh
		if (isRefreshing_) {
			return;
		}

		if (chain.hasClassName(Zone.getClassName())) {
			updateDisp();
		}
		if (chain.hasClassName(Diagram.getClassName())) {
			updateDisp();
		}
	}

	/**
	 * Returns the first anchor in list order that contains p, or null if none does.
	 */
	public AnchorGlyph getSelectedAnchor(Point2D p) {
		for (AnchorGlyph anchor : anchors_) {
			if (anchor.contains(p)) {
				return anchor;
			}
		}
		return null;
	}

	public Rectangle getResizeRect(AnchorGlyph selectAnchor,
			Point dragPt) {

		// The current zoom level is passed so the resize rectangle can be worked out from a drag
		// point taken on the zoomed view.
		double zoomLevel = diagram_.getZoom().getLevel();
		return anchorSelect_.getResizeRect(
				selectAnchor,
				dragPt,
				zoomLevel);
	}

	private boolean getAnchorsContain(Point2D p) {
		return (getSelectedAnchor(p) != null);
	}

	public String getName() {
		return this.zone_.getQN();
	}

	public Rectangle2D getBounds2D() {
		return glyphBox_.getBounds2D();
	}

	/**
	 * Anchors are tested only when p falls outside the box, so a point on an anchor that sticks
	 * out past the bounds still counts as a hit.
	 */
	public boolean contains(Point2D p) {
		boolean boxContains = getBounds2D().contains(p);
		boolean anchorsContain = false;

		if (boxContains == false) {
			anchorsContain = getAnchorsContain(p);
		}
		return (boxContains || anchorsContain);
	}

	public boolean contains(double x, double y) {
		return contains(new Point2D.Double(x, y));
	}

	/**
	 * Unlike resize, this recomputes only the box position and the anchors. It does not rebuild
	 * the header or refresh the diagram.
	 */
	public void move(Point p) {
		zone_.setOrigin(p);
		calcBox();
		refreshAnchors();
		notifyDirty();
	}

	public boolean isSelectable() {
		return true;
	}

	public boolean getSelected() {
		return glyphBox_.getSelected();
	}

	public void setSelected(boolean selected) {
		glyphBox_.setSelected(selected);
	}

	public void setAngle(double angle) {
	}

	public void setScaleFactor(double scaleFactor) {
	}

	public void setName(String newName) {
	}

	public List getDrawables() {
		List shapes = new ArrayList();
		shapes.addAll(glyphBox_.getDrawables());
		return shapes;
	}

	/**
	 * The key is ignored; every key returns the zone's single colour.
	 */
	public Color getColor(String key) {
		return this.zone_.getColor();
	}

	public List getKeys() {
		return glyphBox_.getKeys();
	}

	/**
	 * Only the glyph box uses the key. The header background and the zone itself always take the
	 * colour.
	 */
	public void setColor(String key, Color color) {
		glyphBox_.setColor(key, color);
		headerGlyph_.setBgColor(color);
		this.zone_.setColor(color);
		refresh();
		notifyDirty();
	}

	public void setDirtyTracker(IDirtyTracker tracker) {
		dirtyTracker_ = tracker;
	}

	/**
	 * Does nothing until setDirtyTracker has been called.
	 */
	private void notifyDirty() {
		if (dirtyTracker_ != null) {
			dirtyTracker_.notifyDirty(this);
		}
	}

	public BufferedImage getImage() {
		return glyphBox_.getImage();
	}

	/**
	 * With exactly one glyph selected, the highlight is a fresh copy of the resize anchors. With
	 * none or several, the glyph box supplies its own highlight. The count comes from diagram_,
	 * not from the parameter.
	 */
	public List<IDrawable> getHilightDrawables(Diagram diagram) {
		int selectCnt = diagram_.getSelectedGlyphs(true).size();
		boolean singleSelection = (selectCnt == 1);

		if (singleSelection) {
			return new ArrayList<IDrawable>(getAnchors());
		} else {
			return glyphBox_.getHilightDrawables(diagram_);
		}
	}

	public void setColorScheme(IColorScheme colorScheme) {
		glyphBox_.setColorScheme(colorScheme);
	}

	/**
	 * Replaces the anchor list on each call instead of updating it in place.
	 */
	private void refreshAnchors() {
		Rectangle objRect = glyphBox_.getBounds();
		this.anchors_ = anchorSelect_.getAnchors(objRect);
	}

	private List<AnchorGlyph> getAnchors() {
		return this.anchors_;
	}

	public Identifiable getIdf() {
		return this.zone_;
	}

	public void setUseGradient(boolean flag) {
		useGradient_ = flag;
		glyphBox_.setUseGradient(flag);
		refresh();
	}

	public boolean getUseGradient() {
		return useGradient_;
	}

	/**
	 * Builds a new Zone with the same name, text, bounds and colour, wrapped in a new glyph on the
	 * same diagram. The new glyph observes the copy and refreshes when it is constructed.
	 */
	public ICopyable copy() {
		Zone copyZone = new Zone(
				getDisplayNm(),
				this.zone_.getText(),
				this.zone_.getBounds());

		copyZone.setColor(this.zone_.getColor());

		return new ZoneGlyph(diagram_, copyZone);
	}

	public void draw(Graphics2D g2, Zoom zoom) {
		DrawableUtil.drawPreImaged(this, g2, zoom);
	}

	public void mouseMoved(MouseEvent e) {
		this.mouseTracker.mouseMoved(e);
	}

	public boolean mouseDown(MouseEvent e) {
		return this.mouseTracker.mouseDown(e);
	}

	public void mouseUp(MouseEvent e) {
		this.mouseTracker.mouseUp(e);
	}

	public void mouseExited(MouseEvent e) {
		this.mouseTracker.mouseExited(e);
	}

	/**
	 * Reads the diagram's current config rather than the rc_ cached by the last refresh.
	 */
	public RenderConfig getRenderConfig() {
		return this.diagram_.getRenderConfig();
	}
}
