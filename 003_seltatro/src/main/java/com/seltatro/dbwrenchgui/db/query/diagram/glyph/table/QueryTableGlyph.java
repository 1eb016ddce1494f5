package com.seltatro.dbwrenchgui.db.query.diagram.glyph.table;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.dbwrench.diagram.hilight.color.IColorScheme;
import com.seltatro.dbwrench.diagram.table.ITableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.command.click.table.QueryTableClickActionBldr;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.column.QueryColumnGlyph;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.sketch.command.clickAction.ctrl.BasicClickActionCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.GlyphBox;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.glyph.HeaderGlyph;
import com.seltatro.sketch.glyph.footer.FooterGlyph;
import com.seltatro.sketch.glyph.header.HeaderTextXCalc;
import com.seltatro.sketch.glyph.mouse.BasicGlyphMouseTracker;
import com.seltatro.sketch.interfaces.IHilightableGlyph;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.j2d.highLight.RoundRectHighLighter;
import com.seltatro.sketch.support.DrawableUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The table glyph for query tables.
 *
 */
@SuppressWarnings("PMD.AvoidFieldNameMatchingMethodName")
public final class QueryTableGlyph implements IDrawable, IPreImagedGlyph,
        IRefreshable, ITableGlyph, Glyph, ISized, IMouseTracker, IHilightableGlyph, IRenderConfigSrc {
    ////////////////////
    // QUERY TABLE
    ////////////////////

    private final QueryTable queryTable;

    // calculated elements
    private List<QueryColumnGlyph> columnGlyphs = new ArrayList<>();
    private final GlyphBox glyphBox;
    private HeaderGlyph headerGlyph;
    private final RoundRectHighLighter highLighter = new RoundRectHighLighter();
    private FooterGlyph footer;

    /**
     * This is only stored and returned; nothing in this class reads it when drawing.
     */
    private boolean isSelected;

    private final QueryTableClickActionBldr clickActionBldr;
    private final BasicClickActionCtrl clickActionCtrl;
    private final BasicGlyphMouseTracker mouseTracker;
    private final Diagram diagram;

    /**
     * The main color of the glyph.
     */
    private final Color color = Colors.getBlueGreenMild();

    /**
     * The space at the top of the table glyph before the first drawn item.
     */
    public static final int TOP_SPACE = 5;

    /**
     * The space at the bottom of the table glyph which defines some final
     * space before the glyph box ends.
     */
    public static final int BOTTOM_SPACE = 8;

    /**
     * A margin constant defining left margin widths in the table glyph.
     */
    public static final int LEFT_MARGIN = 5;

    /**
     * The vertical header space (px).
     */
    public static final int HEADER_VERT_SPACE = 20;
    /**
     * Used for the box shading width, the header width reduction and the column start offset, even
     * though shading is switched off.
     */
    public static final int SHADING_WIDTH_LOCAL = 2;

    /**
     * The corner radius of the container glyph box in pixels.
     */
    public static final int CORNER_RADIUS = 8;

    /**
     * Create a query table glyph from a query table object.
     *
     * @param diagram The diagram
     * @param queryTbl The query table
     */
    public QueryTableGlyph(Diagram diagram, QueryTable queryTbl) {
        super();
        this.diagram = diagram;
        queryTable = queryTbl;
        // getX and getY read from queryTable, so queryTable must be assigned before the box is
        // placed.
        glyphBox = new GlyphBox(new Point(getX(), getY()), true);

        clickActionBldr = new QueryTableClickActionBldr(this);
        clickActionCtrl = new BasicClickActionCtrl(clickActionBldr, this);
        mouseTracker = new BasicGlyphMouseTracker(clickActionCtrl, this, this, diagram, this.getTable());

        // The footer and header are created here and used by refreshShapes, so both inits must run
        // before refresh.
        initGlyphBox();
        initHeader();
        refresh();
    }

    private void initGlyphBox() {
        glyphBox.setShadingFlag(false);
        glyphBox.setShadingWidth(SHADING_WIDTH_LOCAL);
        glyphBox.setColor("MainBox", Color.WHITE);
        glyphBox.setUseGradient(false);
        glyphBox.setCornerRadius(CORNER_RADIUS);
        footer = glyphBox.getFooterGlyph();
    }

    /**
     * Rebuilds the shapes within the container glyph box.
     */
    private void refreshShapes() {
        // The order matters: the box is resized before the header, because the header width is
        // read back from the box bounds.
        refreshColumnGlyphs();
        resizeGlyphBox();
        refreshHeader();

        Collection<IDrawable> clickActionDrawables = clickActionCtrl.getDrawables();
        List allShapes = new ArrayList();
        allShapes.addAll(headerGlyph.getDrawables());
        allShapes.addAll(clickActionDrawables);
        allShapes.addAll(columnGlyphs);

        glyphBox.setAddedShapes(allShapes);
        footer.setBgColor(color);
    }

    /**
     * Add all the column glyphs to their field name lines.
     */
    private void refreshColumnGlyphs() {
        // A new list is built on each refresh, so a list obtained earlier from getColumnGlyphs
        // goes stale.
        columnGlyphs = new ArrayList<>();
        int lineHeight = getLineHeight();
        // each column glyph takes up the entire width
        int y = 2 * lineHeight + SHADING_WIDTH_LOCAL + TOP_SPACE; // 2 lines of space between header and field list first field
        Point lineOrigin;
        for (QueryColumn queryColumn : queryTable.getQueryColumns()) {
            lineOrigin = new Point(0, y);
            QueryColumnGlyph colGlyph = new QueryColumnGlyph(diagram, queryColumn, lineOrigin);
            colGlyph.refresh(); // need to regenerate the drawables now
            columnGlyphs.add(colGlyph);
            y += lineHeight;
        }
    }

    /**
     * Initialise the header glyph.
     */
    private void initHeader() {
        // The header is created at the current box width; refreshHeader sets the width again after
        // the box is sized.
        headerGlyph = new HeaderGlyph(new RenderConfig(1.0), getWidth(), getHeaderText());
        headerGlyph.setContainingRectRadius(CORNER_RADIUS);
        headerGlyph.setBgColor(getColor());
        headerGlyph.setOrigin(new Point(1, 1));
        headerGlyph.setUseGradient(false);
        headerGlyph.setHeaderTextXCalc(HeaderTextXCalc.CENTERED);
    }

    /**
     * Get the query table.
     *
     * @return The query table
     */
    public QueryTable getQueryTable() {
        return queryTable;
    }

    @Override
    public String getName() {
        return queryTable.getName();
    }

    @Override
    public void setName(String newName) {

    }

    /**
     * Get the list of query column glyphs.
     *
     * @return The list of query column glyphs
     */
    public List<QueryColumnGlyph> getColumnGlyphs() {
        return columnGlyphs;
    }

    private String getHeaderText() {
        return queryTable.getTable().getName();
    }

    private Color getColor() {
        return color;
    }

    private void resizeGlyphBox() {
        // + 1 for header line
        int linesCnt = getColumns().size() + 1;

        // footer height
        int footerHeight = FooterGlyph.getHeight(getRenderConfig());
        // The box height counts the table's columns, not the query columns that get glyphs, plus
        // one header line. With 4 columns and a line height of 15, the height is 75 + footer + 5 +
        // 8.
        int boxHeight = (getLineHeight() * linesCnt) + footerHeight + TOP_SPACE + BOTTOM_SPACE;
        int boxWidth = new TableGlyphWidthCalc().getGlyphWidth(this);
        glyphBox.setBoxRect(getX(), getY(), boxWidth, boxHeight);
    }

    private void refreshHeader() {
        headerGlyph.setText(getHeaderText());
        // The header is narrowed by the shading width so that it fits inside the box edge.
        headerGlyph.setWidth(getWidth() - SHADING_WIDTH_LOCAL); // - 2 for shading
    }

    /**
     * Get the width of the header
     *
     * @return The width of the header
     */
    int getHeaderWidth() {
        // Measures the query table name in the render font, while the header shows the underlying
        // table name.
        return GuiHelper.getSwingStringLength(getDisplayText(), getFont());
    }

    private int getLineHeight() {
        return GuiHelper.getSwingStringHeight(getFont());
    }

    private int getWidth() {
        // The double width is truncated to whole pixels.
        return (int) glyphBox.getBounds().getWidth();
    }

    private Font getFont() {
        return getRenderConfig().getFont();
    }

    private int getY() {
        return queryTable.getY();
    }

    private int getX() {
        return queryTable.getX();
    }

    private List<Column> getColumns() {
        return getTable().getColumns();
    }

    /**
     * Paint the query table to the graphics object.
     *
     * @param g2 Graphics2D
     */
    @Override
    public void draw(Graphics2D g2, Zoom zoom) {
        DrawableUtil.drawPreImaged(this, g2, zoom);
    }

    /**
     * Refresh the diagrammatic components.
     */
    @Override
    public void refresh() {
        // Shapes are rebuilt before the box refreshes, so the box renders the updated shape list.
        refreshShapes();
        glyphBox.refresh();
    }

    @Override
    public Rectangle getPreferredBounds() {
        return glyphBox.getBounds();
    }

    @Override
    public BufferedImage getImage() {
        return glyphBox.getImage();
    }

    private String getDisplayText() {
        return queryTable.getName();
    }

    /**
     * Get the bounding rectangle.
     *
     * @return The bounds
     */
    @Override
    public Rectangle2D getBounds2D() {
        return glyphBox.getBounds2D();
    }

    /**
     * Determine if the glyph contains the point.
     *
     * @param p The point to test
     * @return True if it does contain the point, otherwise false
     */
    @Override
    public boolean contains(Point2D p) {
        // This tests the rectangular bounds, so points in the rounded corners still count as
        // inside.
        return getBounds2D().contains(p);
    }

    /**
     * Determine if the glyph contains the point.
     *
     * @param x Abscissa of the point to test
     * @param y Ordinate of the point to test
     * @return True if it does contain the point, otherwise false
     */
    @Override
    public boolean contains(double x, double y) {
        return getBounds2D().contains(x, y);
    }

    @Override
    public void setAngle(double angle) {
        // do nothing
    }

    @Override
    public void move(Point p) {
        // The position is written to the query table first, and then the box is moved to the
        // position read back from it, so the two stay in step.
        queryTable.setX(p.x);
        queryTable.setY(p.y);
        glyphBox.move(new Point(getX(), getY()));
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    /**
     * Set selected
     *
     * @param selected if the glyph is selected or not selected
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Get if the glyph is currently selected.
     *
     * @return if the glyph is selected
     */
    @Override
    public boolean getSelected() {
        return isSelected;
    }

    @Override
    public void setScaleFactor(double scaleFactor) {
    }

    @Override
    public List getDrawables() {
        return null;
    }

    @Override
    public Table getTable() {
        return queryTable.getTable();
    }

    /**
     * Returns the zero-based index of the first column whose name exactly equals colNm, or -1 when
     * there is none or colNm is null.
     */
    @Override
    public int getColumnPos(String colNm) {
        int pos = -1;
        int cnt = 0;
        for (Column pckCol : getColumns()) {
            if (pckCol.getName().equals(colNm)) {
                pos = cnt;
                break;
            }
            cnt++;
        }
        return pos;
    }

    @Override
    public Rectangle2D getColumnBounds(String colNm) {
        Rectangle2D rawRect = null;
        int lineHeight = getLineHeight();
        int pos = getColumnPos(colNm);

        Rectangle2D box = getBounds2D();
        double x = box.getX() + 1;
        // pos is zero-based. With box y 100, pos 2 and a line height of 15, y = 100 + 3.3 * 15 + 5
        // = 154.5. An unknown name gives pos -1, which yields a rectangle 0.3 lines below the top.
        double y = box.getY() + (pos + 1.3) * lineHeight + 5;
        rawRect = new Rectangle2D.Double(x, y, box.getWidth() - 5, lineHeight);
        return rawRect;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        mouseTracker.mouseMoved(e);
    }

    @Override
    public boolean mouseDown(MouseEvent e) {
        return mouseTracker.mouseDown(e);
    }

    @Override
    public void mouseUp(MouseEvent e) {
        mouseTracker.mouseUp(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        mouseTracker.mouseExited(e);
    }

    /**
     * Get the render config used to render this glyph.
     *
     * @return The RenderConfig
     */
    @Override
    public RenderConfig getRenderConfig() {
        return diagram.getRenderConfig();
    }

    /**
     * Get the shapes used to hilight the glyph
     *
     * @param diagram The diagram to contain the glyph
     * @return The shapes used to hilight the glyph
     */
    @Override
    public List<IDrawable> getHilightDrawables(Diagram diagram) {
        Rectangle2D box = getBounds2D();
        // Uses the same corner radius as the box, so the highlight follows the box outline.
        RoundRectangle2D rect = GeometryHelper.getRoundRect(box, CORNER_RADIUS);
        return highLighter.getHilightShapes(rect, diagram.getZoom());
    }

    /**
     * Set the color scheme to use to draw the glyph.
     *
     * @param colorScheme The color scheme
     */
    @Override
    public void setColorScheme(IColorScheme colorScheme) {
        highLighter.setColorScheme(colorScheme);
    }

}
