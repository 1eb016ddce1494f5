/*
 * Draws a database table on a diagram as a rounded box with a header row (table name plus icons),
 * a separator, and one row per displayed column. It observes its Table; on each table update it
 * rebuilds column text, re-measures, redraws its cached image, then passes the notification on to
 * its own observers. Sizing runs in a fixed order: loadDisplayColumns picks rows from the diagram
 * props, calcVertStep takes the font line height, calcFields sets width and height, and updateRect
 * rebuilds the rounded rectangles. The image is created lazily by getImage and redrawn by later
 * refresh calls. Mouse events reach the click-action controller only while the zoomed bounds
 * contain the pointer.
 */
package com.seltatro.dbwrench.diagram;

import com.seltatro.coreclasses.display.BasicColorable;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.display.IColorable;
import com.seltatro.coreclasses.display.color.DefaultColorCtrl;
import com.seltatro.coreclasses.element.IDiagramCopyable;
import com.seltatro.coreclasses.element.IMemoryReclaimable;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.dbwrench.diagram.bldr.DbTableSubGlyphBldr;
import com.seltatro.dbwrench.diagram.hilight.color.BlueColorScheme;
import com.seltatro.dbwrench.diagram.hilight.color.IColorScheme;
import com.seltatro.dbwrench.diagram.table.ITableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.clickAction.bldr.DbTableGlyphClickActionCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.GlyphImage;
import com.seltatro.sketch.core.GlyphSeperator;
import com.seltatro.sketch.core.GlyphTextLine;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.core.box.DiagramBox;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.glyph.GlyphPosUtil;
import com.seltatro.sketch.glyph.RectGlyph;
import com.seltatro.sketch.glyph.interfaces.IDetailableGlyph;
import com.seltatro.sketch.glyph.rect.OverZoneCalc;
import com.seltatro.sketch.interfaces.IGradientable;
import com.seltatro.sketch.interfaces.IHilightableGlyph;
import com.seltatro.sketch.interfaces.IObjGlyph;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;
import com.seltatro.sketch.interfaces.IRenderConfigDependent;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.j2d.highLight.RoundRectHighLighter;
import com.seltatro.sketch.j2d.shadow.RoundRectSpotShadow;
import com.seltatro.sketch.support.DrawableUtil;
import com.seltatro.sketch.xml.DiagramProps;
import com.seltatro.util.LogUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Acts as glyph, observer, observable and mouse tracker at once, so table changes, diagram
 * settings and pointer moves all end in refresh().
 */
public final class DbTableGlyph implements
	Glyph,
	IObserver,
	IObservable,
	IColorable,
	IDirtyTrackable,
	IPreImagedGlyph,
	IHilightableGlyph,
	IGradientable,
	IRenderConfigDependent,
	ITableGlyph,
	IMemoryReclaimable,
	IDiagramCopyable,
	IObjGlyph,
	IDrawable,
	IMouseTracker,
	IRenderConfigSrc,
	IDetailableGlyph {
	
	/**
	 * Supplies the render config and diagram props, so it must be set before anything reads fonts,
	 * zoom or column-display settings.
	 */
	private Diagram diagram_;
	private final Table table_;
	/**
	 * Rebuilt by loadDisplayColumns; the row order here fixes each column's vertical slot and its
	 * index from getColumnPos.
	 */
	private List<Column> displayColumns_ = new ArrayList<Column>();
	/**
	 * Top-left corner in unzoomed diagram coordinates; the drawn parts are laid out relative to
	 * it.
	 */
	private Point origin;
	/**
	 * Positioned at origin; used for the shadow and the highlight shapes.
	 */
	private RoundRectangle2D rectAbs = new RoundRectangle2D.Double();
	/**
	 * Same size as rectAbs but at 0,0, because the rect glyph draws it with origin as its
	 * coordinate space.
	 */
	private RoundRectangle2D rectRelative = new RoundRectangle2D.Double();
	private final GlyphPosUtil posUtil_ = new GlyphPosUtil();
	private final RoundRectHighLighter hiLighter = new RoundRectHighLighter();
	private final DbTableSubGlyphBldr subGlyphBuilder;
	private final DbTableGlyphClickActionCtrl clickActionCtrl;
	private RoundRectSpotShadow shadow;
	/**
	 * Layout cursor relative to origin, reset and moved down row by row in refreshDrawables; the
	 * sub-glyph builder places icons at its current position.
	 */
	private Point cursor_;
	private double boxWidth_;
	private double boxHeight_;
	private double scaleFactor_ = 1.0;
	private int vertStep_;// - this is the SINGLE LINE STEP
	/**
	 * Set by move and cleared by refresh, so mouseUp can tell whether a drag happened since the
	 * last redraw.
	 */
	private boolean hasMoved;
	private double radiusD;// radious of rect
	/**
	 * Union of the column names of every index, rebuilt on each refreshDrawables.
	 */
	private Set indexColumnNames_ = new HashSet();
	private IColorable colorable_;
	private final BasicObservable observable_;
	private IDirtyTracker dirtyTracker_;
	/**
	 * renderImage does nothing while this is null, so no drawing happens before the first getImage
	 * call.
	 */
	private BufferedImage image_ = null;// - image is created in getImage()
	private boolean selected_;
	private boolean useGradient_ = true;
	private String titleStr_ = "";
	private String columnsStr_ = "";
	/**
	 * Replaced with an empty list at the start of each refreshDrawables.
	 */
	private List fkColNms_ = new ArrayList();
	// colors
	public static final Color MAIN_TEXT_DEFAULT_COLOR = Color.BLACK;
	public static final Color MAIN_BOX_DEFAULT_COLOR = Colors.getBlue3_0();
	// pos stuff
	public static final int VERT_SPACER_COUNT = 4;
	public static final int	VERT_IMG_PAD = 2;
	private static final IColorScheme DEFAULT_HILIGHT_COLOR_SCHEME = BlueColorScheme.getInstance();
	
	/**
	 * Order matters: setOrigin runs while clickActionCtrl is still null, so updateRect is skipped
	 * before any size exists. setDiagram must precede loadDisplayColumns, which reads diagram
	 * props. The builder must exist before calcFields asks it for the width. If the table has any
	 * columns, loadDisplayColumns sees a change from 0 and calls refresh() itself. renderImage is
	 * still a no-op then because no image exists, so the colors set afterwards are not needed yet.
	 */
	public DbTableGlyph(Point start, Table table, Diagram diagram) {
		this.setOrigin(start);
		this.table_ = table;
		this.setDiagram(diagram);
		observable_ = new BasicObservable();
		// Registers for table changes, which arrive through update().
		this.table_.addObserver(this);
		clickActionCtrl = new DbTableGlyphClickActionCtrl(this);
		subGlyphBuilder = new DbTableSubGlyphBldr(this);
		this.loadDisplayColumns();
		this.initColors();
		this.calcVertStep();
		this.calcFields();
		
		observable_.setSuperDesc("TblGly:" + getName());
	}
	
	/**
	 * The sub-glyph builder can return null for icons that do not apply to a column; those are
	 * left out of the list.
	 */
	public void addNotNullGlyphImage(GlyphImage image, List<IDrawable> drawables) {
		if(image != null) {
			drawables.add(image);
		}
	}
	
	private void clearClickActions() {
		clickActionCtrl.checkClearClickActions();
	}
	
	private void clearColumnTextLineStore() {
		subGlyphBuilder.clearColumnTextLineStores();
	}
	
	private Font getFont() {
		return getRenderConfig().getFont();
	}
	
	private void setOrigin(Point start) {
		origin = start;
		// clickActionCtrl is null only during the constructor's first call, before any width or
		// height has been computed.
		if(clickActionCtrl != null) {
			// not in cntsr
			updateRect();
		}
	}
	
	@Override
	public String toString() {
		return this.getClassName() + ": " + this.getName();
	}
	
	/**
	 * Both rectangles use the corner radius (font size + 1) for arc width and height; a 12 pt font
	 * gives arcs of 13.
	 */
	private void updateRect() {
		radiusD = getCornerRadius();
		rectAbs = new RoundRectangle2D.Double(
			origin.x,
			origin.y,
			this.getRectWidth(), // adjust for sub-pixel
			this.getRectHeight(), radiusD,// adjust for sub-pixel
			radiusD
		);
		rectRelative = new RoundRectangle2D.Double(
			0, 
			0, 
			this.getRectWidth(), 
			this.getRectHeight(), 
			radiusD, 
			radiusD
		);
		// The shadow exists only after getShadow has been called; once it does, it follows every
		// move.
		if(shadow != null) {
			shadow.setRect(rectAbs);
		}
	}
	
	/**
	 * Rounds, then takes one pixel off; a box width of 120.6 becomes 121, then 120.
	 */
	private long getRectWidth() {
		return Math.round(boxWidth_) - 1;
	}
	
	private long getRectHeight() {
		return Math.round(boxHeight_) - 1;
	}
	
	/**
	 * MainBox starts from the per-class default kept by DefaultColorCtrl, falling back to
	 * MAIN_BOX_DEFAULT_COLOR; setColor writes changes back to that store.
	 */
	private void initColors() {
		colorable_ = new BasicColorable();
		colorable_.setColor(
			"MainBox",
			DefaultColorCtrl.getInstance().getDefaultColorSafe(getClass(), MAIN_BOX_DEFAULT_COLOR)
		);
		colorable_.setColor("MainText", MAIN_TEXT_DEFAULT_COLOR);
	}
	
	public String getTitleStr() {
		return titleStr_;
	}
	
	public String getColumnsStr() {
		return columnsStr_;
	}
	
	public double getWidth() {
		return this.getBounds2D().getWidth();
	}
	
	public Diagram getDiagram() {
		return diagram_;
	}
	
	public DiagramBox getDiagramBox() {
		return new DiagramBox(this.getName(), this.getBounds2D());
	}
	
	/**
	 * Returns a new list built from the set, so callers cannot change the stored names through it.
	 */
	public List getIndexColNms() {
		return new ArrayList(indexColumnNames_);
	}
	
	/**
	 * The list is replaced on each refreshDrawables, so a caller keeps the old list after a
	 * redraw.
	 */
	public List getFkColNms() {
		return fkColNms_;
	}
	
	public GlyphPosUtil getPosUtil() {
		return posUtil_;
	}
	
	/**
	 * The point is in zoomed screen coordinates, unlike contains(Point2D), which takes unzoomed
	 * diagram coordinates.
	 */
	public boolean containsZoomed(Point2D p) {
		return getZoomedBounds().contains(p);
	}
	
	public Rectangle2D getZoomedBounds() {
		return Zoomer.zoom(getBounds2D(), getRenderConfig().getZoomLevel());
	}
	
	@Override
	public boolean contains(Point2D p) {
		return getBounds2D().contains(p);
	}
	
	@Override
	public boolean contains(double x, double y) {
		return contains(new Point2D.Double(x, y));
	}
	
	@Override
	public Rectangle2D getBounds2D() {
		// One pixel narrower and shorter than the box, matching the rectangle sizes used in
		// updateRect.
		return new Rectangle2D.Double(origin.getX(), origin.getY(), this.boxWidth_ - 1, this.boxHeight_ - 1);
	}
	
	@Override
	public BufferedImage getImage() {
		// On first use, creates the image and then renders into it through refresh().
		if(image_ == null) {
			createBI();
			this.refresh();
		}
		return image_;
	}
	
	private void createBI() {
		image_ = GuiHelper.getBufferedImage(getImgWidth(), getImgHeight(), true);
	}
	
	private int getImgWidth() {
		// Three pixels of slack over the truncated box size; for example, 120.6 becomes 123.
		return ((int)boxWidth_ + 3);
	}
	
	private int getImgHeight() {
		return ((int)boxHeight_ + 3);
	}
	
	private void addVertSpacer() {
		cursor_.translate(0, VERT_IMG_PAD);
	}
	
	@Override
	public void refresh() {
		// The steps run in order: scale factor and columns first, then the line height (the font
		// may have changed), then sizes, and only then the render.
		scaleFactor_ = getRenderConfig().getScaleFactor();
		this.loadDisplayColumns();
		this.calcVertStep();
    	this.calcFields();
    	this.renderImage();
    	hasMoved = false;
	}
	
	/**
	 * When the column count changes, this calls refresh(), which calls it again. The second pass
	 * finds the same count and stops. With show-all set, the list is replaced by a fresh copy of
	 * all table columns rather than filled.
	 */
	private void loadDisplayColumns() {
		int oldColCount = displayColumns_.size();
		displayColumns_.clear();
		final DiagramProps props = diagram_.getDiagramProps();
		final List allColumns = new ArrayList(table_.values(Column.getClassName()));
		if(props.getShowAllColumns()) {
			displayColumns_ = allColumns;
		} else {
			final boolean showPks = props.getShowPkColumns();
			final boolean showFks = props.getShowFkColumns();
			final Iterator it = allColumns.iterator();
			while(it.hasNext()) {
				final Column column = (Column)it.next();
				// a column that is both pk and fk is listed only once
				if(showPks && column.isPkField(table_)) {
					displayColumns_.add(column);
				} else if(showFks && table_.getIsFkCol(column.getName())) {
					displayColumns_.add(column);
				}
			}
		}
		
		int newColCount = displayColumns_.size();
		
		// For example, hiding FK columns takes 5 rows down to 2: cached column text is cleared and
		// refresh re-measures the box for 2 rows.
		if(newColCount != oldColCount) {
			this.clearColumnTextLineStore();
			refresh();
		}
	}
	
	/**
	 * False while no image exists, so only getImage creates the first image.
	 */
	private boolean needNewBI() {
		boolean need = false;
		if(image_ != null) {
			if(image_.getWidth() != (int)boxWidth_ || image_.getHeight() != (int)boxHeight_) {
				need = true;
			} 
		}
		return need;
	}
	
	private boolean isDisplayedColumn(String colNm) {
		// the column is displayed if it is in the display column list
		return getColumnPos(colNm) >= 0;
	}
	
	@Override
	public int getColumnPos(String colNm) {
		// Zero-based index of the first displayed column with exactly this name, or -1 if it is
		// not displayed.
		int pos = -1;
		int i = 0;
		for(Column column : displayColumns_) {
			if(column.getName().equals(colNm)) {
				pos = i;
				break;
			}
			i++;
		}
		return pos;
	}
	
	@Override
	public Rectangle2D getColumnBounds(String colNm) {// - avail to other classes
		Rectangle2D rawRect = null;
		if(this.isDisplayedColumn(colNm)) {
			int pos = getColumnPos(colNm);
			Rectangle2D box = this.getBounds2D();
			double x = box.getX() + 1;
			// The first row starts below the header: with vertStep 16 and pos 0, y = top + 20.8 +
			// 3 + 4 = top + 27.8, and the row is one step tall.
			double y = box.getY() + (pos + 1.3)*vertStep_ + 3 + VERT_SPACER_COUNT;
			rawRect = new Rectangle2D.Double(x, y, box.getWidth() - 5, vertStep_);
		}
		return rawRect;
	}
	
	@Override
	public List getDrawables() {
		return this.refreshDrawables();
	}
	
	// the main drawing part of the table
	public List<IDrawable> refreshDrawables() {
		// Refreshes index names and resets FK names before the builder uses them. The builder's
		// position helper also gets the current render config, width and origin before any layout
		// starts.
		final int indentL = getIndent();
		this.refreshIndexColumns();
		final List<IDrawable> drawables = new ArrayList<IDrawable>();
		final StringBuilder colsSb = new StringBuilder();
		this.initNmLists();
		clickActionCtrl.checkRebuildRequired();
		
		posUtil_.setRenderConfig(this.getRenderConfig());
		posUtil_.setBoxWidth(boxWidth_);
		posUtil_.setCoordSpace(getStart());
		
		// Layout starts at the glyph's top-left, one line plus one pad below it, for the table
		// details icon and the title.
		cursor_ = new Point(0,0);
		int vertStep = getVertStep();
		cursor_.translate(0, vertStep); // vert gap
		addVertSpacer();
		// table details glyph
		GlyphImage tablePropsGlyph = subGlyphBuilder.getTableDetailsGlyph();
		drawables.add(tablePropsGlyph);
		
		// indent
		int indent = indentL;
		cursor_.translate(indent, 0);
		// table name
		titleStr_ = subGlyphBuilder.getTitleStr();
		GlyphTextLine headerTextLine = subGlyphBuilder.getTableGlyphText(titleStr_);
		double tblNmStartX = headerTextLine.getStart().getX();
		drawables.add(headerTextLine);
		// add the delete glyph for the table
		subGlyphBuilder.getDeleteTableGlyph(tblNmStartX);
		// add the 'show data' glyph
		final GlyphImage showDataGlyph = subGlyphBuilder.getShowDataGlyph();
		addNotNullGlyphImage(showDataGlyph, drawables);
		
		// separator
		cursor_.translate(-indent, (int)(0.3*vertStep));
		addVertSpacer();
		drawables.add(this.getSeparatorGlyph());
		addVertSpacer();
		// columns
		cursor_.translate(0, vertStep);
		int count = 0;
		// For each column, icons go at the left margin, the text follows after the indent, and the
		// cursor moves back and down one step. count is 1-based.
		for(Column column : this.displayColumns_) {
			count++;
			
			// pk (maybe)
			final GlyphImage pkGlyph = subGlyphBuilder.getPkGlyph(column, cursor_);
			addNotNullGlyphImage(pkGlyph, drawables);
			
			// nullable
			final GlyphImage nullableGlyph = subGlyphBuilder.getNullableGlyph(column, cursor_);
			addNotNullGlyphImage(nullableGlyph, drawables);
			
			// fk (maybe)
			final GlyphImage fkGlyph = subGlyphBuilder.getFkGlyph(column, cursor_);
			addNotNullGlyphImage(fkGlyph, drawables);
			
			// indexed column (maybe)
			final GlyphImage indexGlyph = this.getIndexGlyph(column);
			addNotNullGlyphImage(indexGlyph, drawables);
			
			// delete column
			final GlyphImage deleteColGlyph = subGlyphBuilder.getDeleteColumnGlyph(column, cursor_);
			addNotNullGlyphImage(deleteColGlyph, drawables);
			
			// add column
			final GlyphImage addColGlyph = subGlyphBuilder.getAddColumnGlyph(column, count, cursor_);
			addNotNullGlyphImage(addColGlyph, drawables);
			
			// indent
			cursor_.translate(indentL, 0);
			final List columnGlyphTexts = subGlyphBuilder.getColumnGlyphTexts(column, cursor_);
			// now that all the images have been placed, add the column texts
			drawables.addAll(columnGlyphTexts);
			cursor_.translate(-indentL, vertStep);
			
		}
		columnsStr_ = colsSb.toString();
		// The rectangle goes first so it is painted beneath the click actions and the content.
		final List<IDrawable> allDrawables = new ArrayList<IDrawable>();
		allDrawables.add(this.getRectGlyph());
		allDrawables.addAll(clickActionCtrl.getDrawables());
		allDrawables.addAll(drawables);
		return allDrawables;
	}
		
	private void initNmLists() {
		fkColNms_ = new ArrayList();
	}
		
	public RoundRectSpotShadow getShadow() {
		// Returns null while the box overlaps a diagram zone, so callers must handle a missing
		// shadow.
		if(OverZoneCalc.isOverZone(this.getBounds2D(), diagram_.getZones())) {
			return null;// no shadow if DbTable is over zones
		}
		if(shadow == null) {
			this.createShadow();
		}
		return shadow;
		
	}
	
	private void createShadow() {
		String nm = getClassName() + " - " + getName();
		shadow = new RoundRectSpotShadow(rectAbs, nm);
	}
	
	@Override
	public List<IDrawable> getHilightDrawables(Diagram diagram) {
		// Highlight shapes follow rectAbs at the zoom of the diagram passed in, not necessarily
		// diagram_.
		return hiLighter.getHilightShapes(rectAbs, diagram.getZoom());
	}
	
	private void refreshIndexColumns() {
		// Duplicate names across indexes collapse in the set.
		indexColumnNames_ = new HashSet();
		final Iterator it = table_.values(Index.getClassName()).iterator();
		while(it.hasNext()) {
			final Index index = (Index)it.next();
			indexColumnNames_.addAll(index.getIndexColumns());
		}
	}

	@Override
	public void setAngle(double angle) {
		// there is no need to worry about this here
		return;
	}
		
	@Override
	public void draw(Graphics2D g2, Zoom zoom) { 
		DrawableUtil.drawPreImaged(this, g2, zoom);
	}
		
	@Override
	public void setDirtyTracker(IDirtyTracker tracker) {
		dirtyTracker_ = tracker;
	}
		
	/**
	 * Without a tracker, changes are not reported as dirty.
	 */
	private void notifyDirty() {
		if(dirtyTracker_ != null) {
			dirtyTracker_.notifyDirty(this);
		}
	}
		
	@Override
	public int getObserverCount() {
		return observable_.getObserverCount();
	}
		
	@Override
	public void removeAllObservers() {
		observable_.removeAllObservers();
	}
		
	@Override
	public void addObserver(IObserver observer) {
		observable_.addObserver(observer);
	}
		
	@Override
	public void notifyObservers(UpdateChain chain) {
		// A null chain starts a new one. This glyph is appended before forwarding, so observers
		// can see the path the update took.
		if(chain == null) {
			chain = new UpdateChain();
		}
		chain.add(this);
		observable_.notifyObservers(chain);
	}
	
	@Override
	public void removeObserver(IObserver observer) {
		observable_.removeObserver(observer);
	}
		
	public static String getClassName() {
		return "DbTableGlyph";
	}
	
	public String getObjectName() {
		return getTableName();
	}
	
	@Override
	public boolean isSelectable() {
		return true;
	}
	
	public String getTableName() {
		return table_.getName();
	}
	
	@Override
	public Table getTable() {
		return table_;
	}
	
	@Override
	public String getName() {
		// The table's dot-note name also labels the diagram box and the observable.
		return getTable().getDotNote();
	}
	
	@Override
	public void move(Point p) {
		// Copies the point so later changes to the caller's Point do not move the glyph; setOrigin
		// also rebuilds both rectangles.
		this.setOrigin(new Point(p));
		hasMoved = true;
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
	
	private void calcFields() {
		getIndent();
		// Width must be known before updateRect builds the rectangles from it.
		this.calcWidth();
		this.calcHeight();
		this.updateRect();
	}
	
	private void calcWidth() {
		boxWidth_ = subGlyphBuilder.getMaxWidth();
	}
	
	private void calcHeight() {
		// For example, vertStep 16 with 3 columns: 16*4 + 8 + 1 + 4*2 = 81.
		boxHeight_ = this.getVertStep() * (displayColumns_.size() + 1) + 
			(int)(0.5*getVertStep()) + 1 + VERT_SPACER_COUNT*VERT_IMG_PAD;
	}
	
	private int getIndent() {
		// Leaves room for the icon column plus two pixels before text.
		return posUtil_.getIconSpace() + 2;
	}
	
	private void renderImage() throws IllegalArgumentException{
		// Does nothing until getImage has created the image.
		if(image_ != null) {
			if(this.needNewBI()) {
				createBI();
			}
			final Graphics2D gfx = (Graphics2D)image_.getGraphics();
			gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			gfx.setPaint(Color.BLACK);
			
			DrawableUtil.drawMixedItems(refreshDrawables(), gfx, getRenderConfig().getZoom());
		}
	}
	
	@Override
	public void setDiagram(Diagram diagram) {
		diagram_ = diagram;
		// The position helper must use the new diagram's render config too.
		posUtil_.setRenderConfig(this.getRenderConfig());
	}
	
	@Override
	public RenderConfig getRenderConfig() {
		return diagram_.getRenderConfig();
	}
	
	public int getVertStep() {
		return vertStep_;
	}
	
	public int getCornerRadius() {
		return getFont().getSize() + 1;
	}
	
	private void calcVertStep() {
		// line height of the current font
		vertStep_ = GuiHelper.getFontLineHeight(getFont());
	}
	
	private GlyphImage getIndexGlyph(Column column) {
		return subGlyphBuilder.getIndexGlyph(column, cursor_);
	}
	
	private Line2D getSeparatorLine() {
		// Horizontal line at the cursor's y, from x+1 to x+boxWidth-2, in glyph-relative
		// coordinates.
		return new Line2D.Double(cursor_.getX() + 1, cursor_.getY(), cursor_.getX() + boxWidth_ - 2, cursor_.getY());
	}
	
	private GlyphSeperator getSeparatorGlyph() {
		final Line2D line = getSeparatorLine();
		final GlyphSeperator sep = new GlyphSeperator(line.getP1(), line.getP2(), Color.GRAY);
		sep.setCoordSpace(origin);
		return sep;
	}
	
	private RectGlyph getRectGlyph() {
		
		final RectGlyph rectGlyph = new RectGlyph(rectRelative);
		rectGlyph.setBgColor(colorable_.getColor("MainBox"));
		rectGlyph.setUseGradient(useGradient_);
		rectGlyph.setCoordSpace(new Point(origin));
		rectGlyph.setRectangleFill(diagram_.getDiagramProps().getDbTableRectangleFill());
		rectGlyph.setHeaderHeight(
			(1.3)*vertStep_ + VERT_SPACER_COUNT + radiusD);
		return rectGlyph;
	}
	
	public Point getStart() {
		return origin;
	}
	
	@Override
	public void setScaleFactor(double sf) {
		// Has no effect beyond logging; refresh reads the scale factor from the render config.
		LogUtil.logErr("DbTableGlyph.setScaleFactor() should not be called.");
	}
	
	public double getScaleFactor() {
		return scaleFactor_;
	}
	
	@Override
	public void update(UpdateChain chain) {
		// Click actions and cached column text are reset before the redraw; observers hear about
		// it only afterwards.
		clickActionCtrl.refresh();
		this.clearColumnTextLineStore();
		this.refresh();
    	this.notifyObservers(chain);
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
	public void setColor(String key, Color color) {
		colorable_.setColor(key, color);
		// A new MainBox color also becomes the class default, so glyphs created later start with
		// it.
		if(key.equals("MainBox")) {
			DefaultColorCtrl.getInstance().putDefaultColor(getClass(), color);
		}
		this.refresh();
		notifyDirty();
	}
	
	@Override
	public void setName(String newName) {
	}
	
	@Override
	public void reclaimMemory() {
	}
	
	@Override
	public void setUseGradient(boolean flag) {
		useGradient_ = flag;
	}
	
	@Override
	public boolean getUseGradient() {
		return useGradient_;
	}
	
	@Override
	public IDiagramCopyable copy(Diagram targetDiagram) {
		// Builds a new glyph on the same table at the same origin in the target diagram; only the
		// MainBox color is carried over, not gradient or selection.
		final DbTableGlyph copy = new DbTableGlyph(origin, table_, targetDiagram);
		copy.setColor("MainBox", this.getColor("MainBox"));
		return copy;
	}
	
	@Override
	public Object getGlyphObject() {
		return getTable();
	}
	
	public DbTableGlyphClickActionCtrl getClickActionCtrl() {
		return clickActionCtrl;
	}
	
	private boolean contains(MouseEvent e) {
		return contains(e.getPoint());
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		final boolean isOverGlyph = containsZoomed(e.getPoint());
		// Hover actions stay active only while the pointer is over the box; moving over redraws to
		// show them, moving off clears them.
		clickActionCtrl.setIsActive(isOverGlyph);
		if(isOverGlyph) {
			clickActionCtrl.mouseMoved(e);
			refresh();
		} else {
			this.clearClickActions();
		}
	}
	
	@Override
	public boolean mouseDown(MouseEvent e) {
		boolean processed = false;
		final boolean isOverGlyph = containsZoomed(e.getPoint());
		if(isOverGlyph) {
			// Publishes the clicked table to the central lookup before the click is handled.
			CentralLookup.getDefault().addOrReplace(table_);
			processed = clickActionCtrl.mouseDown(e);
			// A click action may have removed the table from its schema; hover handling re-runs
			// only if the table is still there.
			boolean stillInSchema = table_.getSchema().contains(Table.getClassName(), table_.getName());
			if(processed && stillInSchema) {
				this.clearClickActions();
				this.mouseMoved(e);
			}
		}
		return processed;
	}
	
	@Override
	public void mouseUp(MouseEvent e) {
		clickActionCtrl.mouseUp(e);
		// A drag ended, so click actions and the image are rebuilt at the new position.
		if(hasMoved) {
			clickActionCtrl.refresh();
			refresh();
		}
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		// Click actions are left alone once the table is gone from its schema.
		if(!isTableDeleted()) {
			this.clearClickActions();
		}
	}
	
	public List<Column> getDisplayColumns() {
		return displayColumns_;
	}


	private boolean isTableDeleted() {
		return !table_.getSchema().containsTable(table_.getName());
	}
	
	@Override
	public void setColorScheme(IColorScheme colorScheme) {
		LogUtil.logMsg(this, "colorScheme: " + colorScheme.getClass());
		// Shapes from the old scheme are cleared before the new scheme is set.
		hiLighter.clearSelectionShapes();
		hiLighter.setColorScheme(colorScheme);
	}
	
	public void setDefaultHilightSchema() {
		this.setColorScheme(DEFAULT_HILIGHT_COLOR_SCHEME);
	}
}
