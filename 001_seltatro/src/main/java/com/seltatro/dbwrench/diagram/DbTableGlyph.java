package com.seltatro.dbwrench.diagram;

import com.seltatro.coreclasses.display.BasicColorable;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.display.IColorable;
import com.seltatro.coreclasses.display.color.DefaultColorCtrl;
import com.seltatro.coreclasses.element.ICopyable;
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
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.glyph.GlyphPosUtil;
import com.seltatro.sketch.glyph.RectGlyph;
import com.seltatro.sketch.glyph.interfaces.IDetailableGlyph;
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
 * A glyph that represents a database table.<br>
 * The sub-glyphs are built by DbTableSubGlyphBldr and the click actions
 * are handled by DbTableGlyphClickActionCtrl.
 */
public final class DbTableGlyph
        implements Glyph, IObserver, IObservable, IColorable, IDirtyTrackable,
        IPreImagedGlyph, IHilightableGlyph,
        IGradientable, IRenderConfigDependent, ITableGlyph,
        IMemoryReclaimable, ICopyable, IObjGlyph, IDrawable, IMouseTracker, IRenderConfigSrc, IDetailableGlyph {

    private Diagram diagram_;
    private Table table_;

    private List<Column> displayColumns_ = new ArrayList<>();

    private Point origin;

    private RoundRectangle2D rectAbs = new RoundRectangle2D.Double();
    private RoundRectangle2D rectRelative = new RoundRectangle2D.Double();
    private GlyphPosUtil posUtil_ = new GlyphPosUtil();
    private RoundRectHighLighter highLighter = new RoundRectHighLighter();
    private DbTableSubGlyphBldr subGlyphBuilder;
    private DbTableGlyphClickActionCtrl clickActionCtrl;
    private RoundRectSpotShadow shadow;

    // ////////////////////////////
    // instance fields
    // ////////////////////////////
    private Point cursor_; // current drawing position
    private double boxWidth_; // main box width
    private double boxHeight_; // main box height
    private double scaleFactor_ = 1.0; // no scaling is applied by this glyph
    private int vertStep_;
    private boolean hasMoved;
    private double radiusD;

    // For key columns shape
    private Set indexColumnNames_ = new HashSet();

    // For changeable colors
    private IColorable colorable_;
    private BasicObservable observable_;
    private IDirtyTracker dirtyTracker_;

    // Store the most recently created BufferedImage,
    // for efficiency.
    private BufferedImage image_ = null;
    private boolean selected_;
    private boolean useGradient_ = true;

    private String titleStr_ = "";
    private String columnsStr_ = "";
    private List fkColNms_ = new ArrayList();

    // Defaults
    public static final Color MAIN_TEXT_DEFAULT_COLOR = Color.BLACK;
    public static final Color MAIN_BOX_DEFAULT_COLOR = Colors.getBlueMetallic();

    public static final int VERT_SPACER_COUNT = 4;

    /**
     * Smaller number, less space between vertical lines. Controls the vertical
     * line spacing.
     */
    public static final int VERT_IMG_PAD = 2;

    /**
     * Constructor with start position and table.
     *
     * @param start
     * @param table
     */
    public DbTableGlyph(Point start, Table table, Diagram diagram) {
        // clickActionCtrl is still null here, so setOrigin skips updateRect; the rectangles are
        // first built by calcFields at the end of construction.
        setOrigin(start);
        table_ = table;
        setDiagram(diagram);
        observable_ = new BasicObservable();
        table_.addObserver(this);

        // The click action controller and sub-glyph builder must exist before loadDisplayColumns
        // and calcFields, which both reach into the builder.
        clickActionCtrl = new DbTableGlyphClickActionCtrl(this);
        subGlyphBuilder = new DbTableSubGlyphBldr(this);
        loadDisplayColumns();
        initColors();
        // The vertical step must be known before calcFields, because the box height is derived
        // from it.
        calcVertStep();
        calcFields();

        observable_.setSuperDesc("TblGly:" + getName());
    }

    public void addNotNullGlyphImage(GlyphImage pkGlyph, ArrayList shapes) {
        if (pkGlyph != null) {
            shapes.add(pkGlyph);
        }
    }

    /**
     * Delegate to click action controller.
     */
    private void clearClickActions() {
        clickActionCtrl.checkClearClickActions();
    }

    /**
     * Delegate to DbTableSubGlyphBldr.
     */
    private void clearColumnTextLineStore() {
        subGlyphBuilder.clearColumnTextLineStores();
    }

    private Font getFont() {
        return getRenderConfig().getFont();
    }

    /**
     * Set the origin (top left) of the glyph bounding box.
     *
     * @param start
     */
    private void setOrigin(Point start) {
        origin = start;
        // Before construction has built the helpers, the box size is unknown, so only the origin
        // is stored.
        if (clickActionCtrl != null) {
            updateRect();
        }
    }

    public String toString() {
        return getClassName() + ": " + getName();
    }

    private void updateRect() {
        radiusD = getCornerRadius();
        // The absolute rectangle places the box in diagram coordinates for the shadow and
        // highlight; the relative one starts at 0,0 for drawing inside the glyph's own coordinate
        // space.
        rectAbs = new RoundRectangle2D.Double(origin.x, origin.y, getRectWidth(), getRectHeight(), radiusD, radiusD);
        rectRelative = new RoundRectangle2D.Double(0.0, 0.0, getRectWidth(), getRectHeight(), radiusD, radiusD);
        if (shadow != null) {
            shadow.setRect(rectAbs);
        }
    }

    private long getRectWidth() {
        // With boxWidth_ 120.6 this gives 121 - 1 = 120, keeping the outline one pixel inside the
        // box.
        return Math.round(boxWidth_) - 1;
    }

    private long getRectHeight() {
        return Math.round(boxHeight_) - 1;
    }

    /**
     * Creates the colour set.
     */
    private void initColors() {
        colorable_ = new BasicColorable();

        colorable_.setColor("MainBox",
                DefaultColorCtrl.getInstance().getDefaultColorSafe(getClass(), MAIN_BOX_DEFAULT_COLOR));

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

    public List getIndexColNms() {
        return new ArrayList(indexColumnNames_);
    }

    public List getFkColNms() {
        return fkColNms_;
    }

    public GlyphPosUtil getPosUtil() {
        return posUtil_;
    }

    public boolean containsZoomed(Point2D p) {
        return getZoomedBounds().contains(p);
    }

    public Rectangle2D getZoomedBounds() {
        return Zoomer.zoom(getBounds2D(), getRenderConfig().getZoomLevel());
    }

    @Override
    public boolean contains(Point2D p) {
        return this.getBounds2D().contains(p);
    }

    @Override
    public boolean contains(double x, double y) {
        return contains(new Point2D.Double(x, y));
    }

    @Override
    public Rectangle2D getBounds2D() {
        // Bounds are one pixel smaller than the box in each direction, matching the outline
        // rectangle.
        return new Rectangle2D.Double(origin.getX(), origin.getY(), boxWidth_ - 1, boxHeight_ - 1);
    }

    public BufferedImage getImage() {
        // The image is created lazily on first request, then filled by refresh; later calls return
        // the cached image until it is rebuilt.
        if (image_ == null) {
            createBI();
            refresh();
        }
        return image_;
    }

    private void createBI() {
        image_ = GuiHelper.getBufferedImage(getImgWidth(), getImgHeight(), true);

    }

    private int getImgWidth() {
        // Three extra pixels leave room past the box edge; with boxWidth_ 120.6 the image is 123
        // wide.
        return (int) boxWidth_ + 3;
    }

    private int getImgHeight() {
        return (int) boxHeight_ + 3;
    }

    private void addVertSpacer() {
        cursor_.translate(0, VERT_IMG_PAD);
    }

    // ///////////////////////////
    // Methods
    // ///////////////////////////

    /**
     * A complete recalculation and re-render op.
     */
    public void refresh() {
        // The scale factor always follows the render config; it is refreshed here rather than set
        // from outside.
        scaleFactor_ = getRenderConfig().getScaleFactor();
        loadDisplayColumns();
        calcVertStep();
        calcFields();
        renderImage();
        // Clearing the flag stops mouseUp from refreshing again until the next move.
        hasMoved = false;
    }

    /**
     * Loads the columns to display depending on DiagramProps.
     */
    private void loadDisplayColumns() {
        int oldColCount = displayColumns_.size();

        displayColumns_.clear();

        DiagramProps props = diagram_.getDiagramProps();

        List allColumns = new ArrayList(table_.values(Column.getClassName()));

        if (props.getShowAllColumns()) {

            // The list is replaced rather than filled, so it is a fresh copy of the table's
            // columns and clearing it later leaves the table untouched.
            displayColumns_ = allColumns;
        } else {
            boolean showPks = props.getShowPkColumns();
            boolean showFks = props.getShowFkColumns();

            for (Iterator it = allColumns.iterator(); it.hasNext(); ) {
                Column column = (Column) it.next();

                // A column that is both a primary key and a foreign key is added once, because the
                // foreign key test only runs when the primary key test fails.
                if (showPks && column.isPkField(table_)) {
                    displayColumns_.add(column);
                } else if (showFks && table_.getIsFkCol(column.getName())) {
                    displayColumns_.add(column);
                }
            }
        }

        int newColCount = displayColumns_.size();

        // A change in the number of displayed columns invalidates the cached column text lines and
        // the box size, so the glyph recalculates; refresh calls back into this method, but the
        // second pass sees an unchanged count and stops.
        if (newColCount != oldColCount) {
            clearColumnTextLineStore();
            refresh();
        }

    }

    private boolean needNewBI() {
        boolean need = false;
        // Compares against the truncated box size, while createBI makes images three pixels
        // larger, so with an existing image this is true whenever the box is at least one pixel
        // wide or high.
        if (image_ != null && (image_.getWidth() != (int) boxWidth_ || image_.getHeight() != (int) boxHeight_)) {
            need = true;
        }
        return need;
    }

    private boolean isDisplayedColumn(String colNm) {
        return getColumnPos(colNm) >= 0;
    }

    public int getColumnPos(String colNm) {
        int pos = -1;
        int i = 0;

        for (Column column : displayColumns_) {
            if (column.getName().equals(colNm)) {
                pos = i;
                break;
            }
            i++;
        }

        return pos;
    }

    /**
     * Given a column name, find its position in the glyph and return a rectangle
     * reflecting its position and bounds.
     * This accounts for hidden columns.
     * The origin for the column is NOT relative to the glyph bounds used in
     * the clipping rectangle.
     * This is intended for use with mouse position events etc.
     *
     * @param colNm Name of column to find
     * @return Rectangle describing position and bounds of the column.
     * null is returned if the column is not currently displayed.
     */
    public Rectangle2D getColumnBounds(String colNm) {
        Rectangle2D rawRect = null;

        if (isDisplayedColumn(colNm)) {

            int pos = getColumnPos(colNm);

            Rectangle2D box = getBounds2D();

            // X and Y are coordinates of the global diagram, not CoordSpace used
            // in local glyph coordinates.
            double x = box.getX() + 1;
            // The 1.3 row offset skips the title row plus the short gap before the separator; with
            // vertStep_ 16 and pos 0 the column top is box y + 20.8 + 3 + 4 = 27.8.
            double y = box.getY() + (pos + 1.3) * vertStep_ + 3 + VERT_SPACER_COUNT;

            // Five pixels narrower than the box so the hit area stays inside the outline.
            rawRect = new Rectangle2D.Double(x, y, box.getWidth() - 5, vertStep_);
        }

        return rawRect;
    }

    public List getShapes() {
        return refreshShapes();
    }

    /**
     * Return an ArrayList of shapes that would currently represent this
     * DbTableGlyph, in drawing order: the main box, the click action
     * drawables, then the table header and column shapes.
     * This ArrayList is used to render the image, and returned to any
     * external caller for other general purposes.
     * The posUtil positions for the 'key' type attribute icons and option
     * icons are set up at the same time, as the actual text indent is only
     * known at this point.
     * The add/delete glyphs are not told to actually add or delete anything
     * while this routine runs.
     *
     * @return the shapes representing this glyph
     */
    public ArrayList refreshShapes() {
        final int indentL = getIndent();

        // Index column names are rebuilt on each call so index changes on the table show up
        // without other bookkeeping.
        refreshIndexColumns();

        // An ArrayList of all Glyph, in-order.
        // This routine determines what is displayed,
        // and where.
        ArrayList shapes = new ArrayList();

        StringBuilder colsSb = new StringBuilder();

        initNmLists();

        // Click actions may be rebuilt here so their drawables are current when they are appended
        // below.
        clickActionCtrl.checkRebuildRequired();
        ////////////////////////////////

        posUtil_.setRenderConfig(getRenderConfig());
        posUtil_.setBoxWidth(boxWidth_);
        posUtil_.setCoordSpace(getStart());

        // The cursor works in glyph-local coordinates starting at 0,0; sub-glyphs read it as their
        // position, so every translate changes where later shapes land.
        cursor_ = new Point(0, 0);

        int vertStep = getVertStep();

        cursor_.translate(0, vertStep);

        addVertSpacer();
        GlyphImage tablePropsGlyph = subGlyphBuilder.getTablePropsGlyph();

        shapes.add(tablePropsGlyph);

        // The title text is indented past the icon space, and the indent is undone after the
        // title.
        cursor_.translate(indentL, 0);

        titleStr_ = subGlyphBuilder.getTitleStr();
        GlyphTextLine headerTextLine = subGlyphBuilder.getTableGlyphText(titleStr_);
        double tblNmStartX=headerTextLine.getStart().getX();
        shapes.add(headerTextLine);

        // The delete table glyph is built but not added to the shapes.
        subGlyphBuilder.getDeleteTableGlyph(tblNmStartX);

        GlyphImage showDataGlyph = subGlyphBuilder.getShowDataGlyph();
        addNotNullGlyphImage(showDataGlyph, shapes);

        // Moving down 0.3 of a row leaves the short gap under the title; calcHeight's half-row
        // allowance covers it together with the spacers.
        cursor_.translate(-indentL, (int) (0.3 * vertStep));

        addVertSpacer();
        shapes.add(getSeparatorGlyph());
        addVertSpacer();
        // Advance one row so the first column's text baseline sits below the separator.
        cursor_.translate(0, vertStep);

        int count = 0;
        for (Column column : displayColumns_) {
            count++;

            GlyphImage pkGlyph = subGlyphBuilder.getPkGlyph(column, cursor_);
            addNotNullGlyphImage(pkGlyph, shapes);

            GlyphImage nullableGlyph = subGlyphBuilder.getNullableGlyph(column, cursor_);
            addNotNullGlyphImage(nullableGlyph, shapes);

            GlyphImage fkGlyph = subGlyphBuilder.getFkGlyph(column, cursor_);
            addNotNullGlyphImage(fkGlyph, shapes);

            GlyphImage indexGlyph = getIndexGlyph(column);
            addNotNullGlyphImage(indexGlyph, shapes);

            GlyphImage deleteColGlyph = subGlyphBuilder.getDeleteColumnGlyph(column, cursor_);
            addNotNullGlyphImage(deleteColGlyph, shapes);

            // The running count is passed so the builder knows the column's 1-based position in
            // the display list.
            GlyphImage addColGlyph = subGlyphBuilder.getAddColumnGlyph(column, count, cursor_);
            addNotNullGlyphImage(addColGlyph, shapes);

            cursor_.translate(indentL, 0);
            // Pick up the standard text shapes for the column.
            List columnGlyphTexts = subGlyphBuilder.getColumnGlyphTexts(column, cursor_);

            // TODO: may need to set attributes for each glyph returned here - eg
            // call ControlGlyph.setAttributes().
            shapes.addAll(columnGlyphTexts);

            // Each column takes exactly one vertical step, matching the per-column row in
            // calcHeight.
            cursor_.translate(-indentL, vertStep);

        }

        columnsStr_ = colsSb.toString();

        // The main box goes first so click action drawables and text are painted over it.
        ArrayList allShapes = new ArrayList();
        allShapes.add(getRectGlyph());
        allShapes.addAll(clickActionCtrl.getDrawables());
        allShapes.addAll(shapes);

        return allShapes;
    }

    private void initNmLists() {
        fkColNms_ = new ArrayList();
    }

    public RoundRectSpotShadow getShadow() {
        if (shadow == null) {
            createShadow();
        }
        return shadow;
    }

    private void createShadow() {
        String nm = getClassName() + " - " + getName();
        shadow = new RoundRectSpotShadow(rectAbs, nm);
    }

    public List<IDrawable> getHilightShapes(Diagram diagram) {
        return highLighter.getHilightShapes(rectAbs, diagram.getZoom());
    }

    private void refreshIndexColumns() {
        // A set keeps each indexed column name once even when it belongs to several indexes.
        indexColumnNames_ = new HashSet();
        for (Iterator it = table_.values(Index.getClassName()).iterator(); it.hasNext(); ) {
            Index index = (Index) it.next();
            indexColumnNames_.addAll(index.getColumns());
        }
    }

    public void setAngle(double angle) {

    }

    public void draw(Graphics2D g2, Zoom zoom) {
        DrawableUtil.drawPreImaged(this, g2, zoom);
    }

    /**
     * Sets the tracker that is notified when this glyph becomes dirty.
     *
     * @param tracker
     */
    public void setDirtyTracker(IDirtyTracker tracker) {
        dirtyTracker_ = tracker;
    }

    private void notifyDirty() {
        if (dirtyTracker_ != null)
            dirtyTracker_.notifyDirty(this);
    }

    public int getObserverCount() {
        return observable_.getObserverCount();
    }

    public void removeAllObservers() {
        observable_.removeAllObservers();
    }

    public void addObserver(IObserver observer) {
        observable_.addObserver(observer);
    }

    // ====================================
    // IObservable methods
    // ====================================
    public void notifyObservers(UpdateChain chain) {
        // A null chain starts a new one so this glyph is still recorded before observers are
        // notified.
        if (chain == null) {
            chain = new UpdateChain();
        }
        chain.add(this);
        observable_.notifyObservers(chain);
    }

    public void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);
    }

    public static String getClassName() {
        return "DbTableGlyph";
    }

    public String getObjectName() {
        return getTableName();
    }

    public boolean isSelectable() {
        return true;
    }

    public String getTableName() {
        return new String(table_.getName());
    }

    public Table getTable() {
        return table_;
    }

    public String getName() {
        return getTable().getDotNote();
    }

    /**
     * Move to the given point (for drag operations).
     *
     * @param p
     */
    public void move(Point p) {
        // The point is copied so later changes to the caller's point do not move the glyph.
        setOrigin(new Point(p));
        hasMoved = true;
        notifyDirty();
    }

    /**
     * Enable as selected (highlighted).
     *
     * @param selected
     */
    public void setSelected(boolean selected) {
        selected_ = selected;
    }

    /**
     * @return true if currently enabled.
     */
    public boolean getSelected() {
        return selected_;
    }

    private void calcFields() {
        getIndent();
        //  Includes 1 row factor for table name itself, and 1 row for
        //  spacer under name row (first 'spacer' is so short we lose
        //  it within the 1).
        calcWidth();
        calcHeight();

        updateRect();
    }

    private void calcWidth() {
        boxWidth_ = subGlyphBuilder.getMaxWidth();
    }

    private void calcHeight() {
        // One row per displayed column plus one for the title, half a row for the gaps, and 9
        // pixels of padding; with vertStep 16 and 3 columns this is 64 + 8 + 9 = 81.
        boxHeight_ = getVertStep() * (displayColumns_.size() + 1) + (int) (0.5 * getVertStep()) + 1 + 8;
    }

    private int getIndent() {
        return posUtil_.getIconSpace() + 2;
    }

    /**
     * Renders the current shapes into the stored image, if there is one.
     *
     * @throws IllegalArgumentException
     */
    private void renderImage() throws IllegalArgumentException {

        // Without an existing image nothing is drawn; getImage creates it on demand first.
        if (image_ != null) {
            if (needNewBI()) {
                createBI();
            }

            Graphics2D g = (Graphics2D) image_.getGraphics();

            // Important - we set our own anti aliasing status so the state of the
            // system property has no effect
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g.setPaint(MAIN_TEXT_DEFAULT_COLOR);

            DrawableUtil.drawMixedItems(refreshShapes(), g, getRenderConfig().getZoom());

        }

    }

    public void setDiagram(Diagram diagram) {
        diagram_ = diagram;
        posUtil_.setRenderConfig(getRenderConfig());
    }

    public RenderConfig getRenderConfig() {
        return diagram_.getRenderConfig();
    }

    public int getVertStep() {
        return vertStep_;
    }

    /**
     * The corner radius grows with the font, so a 12 point font gives a radius of 13.
     */
    public int getCornerRadius() {
        return getFont().getSize() + 1;
    }

    /**
     * The vertical step is the line height of the render config font.
     */
    private void calcVertStep() {
        vertStep_ = GuiHelper.getFontLineHeight(getFont());
    }

    private GlyphImage getIndexGlyph(Column column) {
        GlyphImage glyphImage = subGlyphBuilder.getIndexGlyph(column, cursor_);

        return glyphImage;
    }

    private Line2D getSeparatorLine() {
        Line2D line = new Line2D.Double(cursor_.getX() + 1, cursor_.getY(), cursor_.getX() + boxWidth_ - 2, cursor_.getY());

        return line;
    }

    private GlyphSeperator getSeparatorGlyph() {
        Line2D line = getSeparatorLine();
        GlyphSeperator sep = new GlyphSeperator(line.getP1(), line.getP2(), Color.GRAY);

        sep.setCoordSpace(origin);
        return sep;
    }

    /**
     * Gets the graphic class instance for the table itself. This graphic is the
     * main outer box. All other elements are contained within, and depend on, the
     * box layout and disposition.
     *
     * @return the main box glyph
     */
    private RectGlyph getRectGlyph() {

        RectGlyph rectGlyph = new RectGlyph(rectRelative);

        rectGlyph.setBgColor(colorable_.getColor("MainBox"));
        rectGlyph.setUseGradient(useGradient_);
        rectGlyph.setCoordSpace(new Point(origin));

        return rectGlyph;
    }

    public Point getStart() {
        return origin;
    }

    public void setScaleFactor(double sf) {
        // The scale factor is owned by the render config and read in refresh, so external values
        // are not accepted.
        LogUtil.logErr ("DbTableGlyph.setScaleFactor() should not be called.");
    }

    /**
     * The scale factor is taken from the render config on each refresh.
     */
    public double getScaleFactor() {
        return scaleFactor_;
    }

    public void update(UpdateChain chain) {
        // Table changes can alter click actions and column text, so both are rebuilt before the
        // full refresh and before observers hear about it.
        clickActionCtrl.refresh();
        clearColumnTextLineStore();
        refresh();
        notifyObservers(chain);
    }

    // ====================================
    // IColorable methods
    // ====================================
    public Color getColor(String key) {
        return colorable_.getColor(key);
    }

    public List getKeys() {
        return colorable_.getKeys();
    }

    public void setColor(String key, Color color) {
        colorable_.setColor(key, color);

        // A new main box colour also becomes the default for later glyphs of this class.
        if (key.equals("MainBox")) {
            DefaultColorCtrl.getInstance().putDefaultColor(getClass(), color);
        }

        refresh();
        notifyDirty();
    }

    public void setName(String newName) {
    }
    // ====================================
    // IMemoryReclaimable methods
    // ====================================

    public void reclaimMemory() {
    }

    // ====================================
    // IGradientable methods
    // ====================================
    public void setUseGradient(boolean flag) {
        useGradient_ = flag;
    }

    public boolean getUseGradient() {
        return useGradient_;
    }

    // ====================================
    // ICopyable methods
    // ====================================
    public ICopyable copy() {
        // The copy shares the same origin point, table and diagram; only the main box colour is
        // carried over.
        DbTableGlyph copy = new DbTableGlyph(origin, table_, diagram_);

        // transfer the internal colors - only 1 (main box) at the moment
        copy.setColor("MainBox", getColor("MainBox"));

        return copy;
    }

    public Object getGlyphObject() {
        return getTable();
    }

    public DbTableGlyphClickActionCtrl getClickActionCtrl() {
        return clickActionCtrl;
    }

    private boolean contains(MouseEvent e) {
        return contains(e.getPoint());
    }

    // IMouseTracker

    public void mouseMoved(MouseEvent e) {
        // Check whether the event is on this table before doing any processing.

        // The clickaction active state is also only set at this point.
        // Not only do we avoid unneeded processing if not over the glyph,
        // if a clickaction is over a clickaction region in another ClickActionCtrl
        // there could be erratic behaviour and overlapping of displayed icons.

        boolean isOverGlyph = containsZoomed(e.getPoint());
        // Only the controller under the pointer is marked active, so another table's click actions
        // do not respond to this movement.
        clickActionCtrl.setIsActive(isOverGlyph);
        // if <IsOverGlyph:>
        if (isOverGlyph) {
            clickActionCtrl.mouseMoved(e);
            // Re-render the image so the click actions are drawn
            refresh();
        }
        // else <IsOverGlyph>
        else {
            clearClickActions();
        }
    }

    public boolean mouseDown(MouseEvent e) {
        boolean processed = false;
        boolean isOverGlyph = containsZoomed(e.getPoint());

        // if <IsOverGlyph:>
        if (isOverGlyph) {
            // The clicked table is published as the current lookup selection before its click
            // actions run.
            CentralLookup.getDefault().addOrReplace(table_);
            //<Click Actions>
            /* Note: a mouse click in a DbTableGlyph
             clicks on a single control (display property/open columns
             form, new column form, delete table, etc)
             So it's not too hard to figure out what to do once a click
             has been detected.
             But as soon as processed, the processed object may
             be deleted or otherwise changed.
             So we withdraw click actions for this object,
             and fully regenerate according to
             the latest mouse move position. This also means
             all click-actions get redrawn, which
             is needed so that if the click operation removes
             one control like the table menu control,
             we do get to see the other controls when we return.
             */
            processed = clickActionCtrl.mouseDown(e);
            // A click may delete the table, so click actions are only rebuilt when it still
            // belongs to its schema.
            boolean stillInSchema = table_.getSchema().contains(Table.getClassName(), table_.getName());
            if (processed && stillInSchema) {
                clearClickActions();
                //<put back click actions to account for click's side-effects>
                mouseMoved(e);
                //</put back click actions to account for click's side-effects>
            }
            //</Click Actions>
        }

        return processed;
    }

    public void mouseUp(MouseEvent e) {
        clickActionCtrl.mouseUp(e);

        // A refresh after a drag redraws with the new position; a plain click skips this.
        if (hasMoved) {
            clickActionCtrl.refresh();
            refresh();
        }
    }

    public void mouseExited(MouseEvent e) {
        // Click actions are only cleared while the table still exists in its schema
        if (!isTableDeleted()) {
            clearClickActions();
        }
    }

    public List<Column> getDisplayColumns() {
        return displayColumns_;
    }

    private boolean isTableDeleted() {
        return !table_.getSchema().containsTable(table_.getName());
    }
}
