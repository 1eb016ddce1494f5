/*
 * Renders one table of a query as a rounded box with a centred header, one row per query column
 * and a footer, all composed into a GlyphBox image. refresh builds new column glyphs, sizes the
 * box from their widths and the column count, fits the header to the box, and hands every drawable
 * to the box to paint. Mouse events go to a tracker wired to a click-action controller, and moving
 * the glyph writes the new position back to the QueryTable. The glyph also serves as a
 * render-config source by passing the diagram's config through.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.glyph.table;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.mouse.tracker.IMouseTracker;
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
 * The main {@link ITableGlyph} used for
 * Queries
 */
public final class QueryTableGlyph implements IDrawable, IPreImagedGlyph, IRefreshable, ITableGlyph, Glyph, ISized, IMouseTracker, IHilightableGlyph, IRenderConfigSrc
{
	private QueryTable queryTable;
	/**
	 * Replaced by a new list on each refresh, so a list obtained earlier from getColumnGlyphs
	 * stops matching what is drawn.
	 */
	private List<QueryColumnGlyph> columnGlyphs = new ArrayList<>();
	private GlyphBox glyphBox;
	private HeaderGlyph headerGlyph;
	private RoundRectHighLighter highLighter = new RoundRectHighLighter();
	private FooterGlyph footer;
	private boolean isSelected;
	private final QueryTableClickActionBldr clickActionBldr;
	private final BasicClickActionCtrl clickActionCtrl;
	private final BasicGlyphMouseTracker mouseTracker;
	private final Diagram diagram;
	/**
	 * One colour fills both the header background and the footer.
	 */
	private Color color = Colors.getBlueGreenMild();

	public static final int TOP_SPACE = 5;
	public static final int BOTTOM_SPACE = 8;
	public static final int LEFT_MARGIN = 5;
	public static final int HEADER_VERT_SPACE = 20;
	public static final int SHADING_WIDTH_LOCAL = 2;
	public static final int CORNER_RADIUS = 8;

	public QueryTableGlyph(Diagram diagram, QueryTable queryTable)
	{
		this.diagram = diagram;
		this.queryTable = queryTable;
		// The box starts at the coordinates stored on the query table, so saved positions are
		// restored.
		glyphBox = new GlyphBox(new Point(getX(), getY()), true);
		clickActionBldr = new QueryTableClickActionBldr(this);
		clickActionCtrl = new BasicClickActionCtrl(clickActionBldr, this);
		mouseTracker = new BasicGlyphMouseTracker(clickActionCtrl, this, this, diagram, getTable());
		// The box is configured before the header is built, because initHeader reads the box
		// width. refresh runs last because it needs both.
		initGlyphBox();
		initHeader();
		refresh();
	}

	private void initGlyphBox()
	{
		glyphBox.setShadingFlag(false);
		glyphBox.setShadingWidth(SHADING_WIDTH_LOCAL);
		glyphBox.setColor("MainBox", Color.WHITE);
		glyphBox.setUseGradient(false);
		glyphBox.setCornerRadius(CORNER_RADIUS);
		footer = glyphBox.getFooterGlyph();
	}

	private void refreshShapes()
	{
		// Order matters: the width calculation in resizeGlyphBox reads the new column glyphs, and
		// refreshHeader reads the resized box width.
		refreshColumnGlyphs();
		resizeGlyphBox();
		refreshHeader();
		Collection<IDrawable> clickActionDrawables = clickActionCtrl.getDrawables();
		// The list holds the header drawables, then the click-action drawables, then the column
		// glyphs, and is given to the box as one set.
		List allShapes = new ArrayList();
		allShapes.addAll(headerGlyph.getDrawables());
		allShapes.addAll(clickActionDrawables);
		allShapes.addAll(columnGlyphs);
		glyphBox.setAddedShapes(allShapes);
		footer.setBgColor(color);
	}

	private void refreshColumnGlyphs()
	{
		columnGlyphs = new ArrayList<>();
		int lineHeight = getLineHeight();
		// HEADER_VERT_SPACE / 10 is integer division giving 2, so the first row's baseline sits
		// two lines down plus 7 pixels. With an 18-pixel line that is 2*18 + 2 + 5 = 43.
		int y = (HEADER_VERT_SPACE / 10) * lineHeight + 2 + TOP_SPACE;
		for(QueryColumn queryColumn : queryTable.getQueryColumns())
		{
			Point lineOrigin = new Point(0, y);
			// The diagram is the render-config source, so each row uses the diagram's font and
			// zoom.
			QueryColumnGlyph colGlyph = new QueryColumnGlyph(diagram, queryColumn, lineOrigin);
			colGlyph.refresh();
			columnGlyphs.add(colGlyph);
			y += lineHeight;
		}
	}

	private void initHeader()
	{
		// The header gets its own RenderConfig at scale 1.0 rather than the diagram's.
		headerGlyph = new HeaderGlyph(new RenderConfig(1.0), getWidth(), getHeaderText());
		headerGlyph.setContainingRectRadius(CORNER_RADIUS);
		headerGlyph.setBgColor(getColor());
		// Offsetting by half the shading width puts the header at (1, 1), just inside the box
		// edge.
		headerGlyph.setOrigin(new Point(SHADING_WIDTH_LOCAL / 2, SHADING_WIDTH_LOCAL / 2));
		headerGlyph.setUseGradient(false);
		headerGlyph.setHeaderTextXCalc(HeaderTextXCalc.CENTERED);
	}

	public QueryTable getQueryTable()
	{
		return queryTable;
	}

	@Override
	public String getName()
	{
		return queryTable.getName();
	}

	@Override
	public void setName(String newName)
	{

	}

	public List<QueryColumnGlyph> getColumnGlyphs()
	{
		return columnGlyphs;
	}

	private String getHeaderText()
	{
		return queryTable.getTable().getName();
	}

	private Color getColor()
	{
		return color;
	}

	private void resizeGlyphBox()
	{
		// One extra line is counted for the header. The count uses the table's columns, not the
		// query columns. For example, 4 columns with 18-pixel lines and a 10-pixel footer give
		// 18*5 + 10 + 5 + 8 = 113.
		int linesCnt = getColumns().size() + 1;
		int footerHeight = FooterGlyph.getHeight(getRenderConfig());
		int boxHeight = getLineHeight() * linesCnt + footerHeight + TOP_SPACE + BOTTOM_SPACE;
		// The box is as wide as the widest of the header text and the column rows.
		int boxWidth = new TableGlyphWidthCalc().getGlyphWidth(this);
		glyphBox.setBoxRect(getX(), getY(), boxWidth, boxHeight);
	}

	private void refreshHeader()
	{
		headerGlyph.setText(getHeaderText());
		// The header is narrowed by the shading width so it fits inside the box outline.
		headerGlyph.setWidth(getWidth() - SHADING_WIDTH_LOCAL);
	}

	int getHeaderWidth()
	{
		// Package-private for TableGlyphWidthCalc. It measures the query table's name, whereas the
		// header shows the table's name.
		return GuiHelper.getSwingStringLength(getDisplayText(), getFont());
	}

	private int getLineHeight()
	{
		return GuiHelper.getSwingStringHeight(getFont());
	}

	private int getWidth()
	{
		return (int)glyphBox.getBounds().getWidth();
	}

	private Font getFont()
	{
		return getRenderConfig().getFont();
	}

	private int getY()
	{
		return queryTable.getY();
	}

	private int getX()
	{
		return queryTable.getX();
	}

	private List<Column> getColumns()
	{
		return getTable().getColumns();
	}

	@Override
	public void draw(Graphics2D g2, Zoom zoom)
	{
		// Painting goes through the pre-imaged path, which uses the glyph box's image from
		// getImage.
		DrawableUtil.drawPreImaged(this, g2, zoom);
	}

	@Override
	public void refresh()
	{
		refreshShapes();
		glyphBox.refresh();
	}

	@Override
	public Rectangle getPreferredBounds()
	{
		return glyphBox.getBounds();
	}

	@Override
	public BufferedImage getImage()
	{
		return glyphBox.getImage();
	}

	private String getDisplayText()
	{
		return queryTable.getName();
	}

	@Override
	public Rectangle2D getBounds2D()
	{
		return glyphBox.getBounds2D();
	}

	@Override
	public boolean contains(Point2D p)
	{
		return getBounds2D().contains(p);
	}

	@Override
	public boolean contains(double x, double y)
	{
		return getBounds2D().contains(x, y);
	}

	@Override
	public void setAngle(double angle)
	{

	}

	@Override
	public void move(Point p)
	{
		queryTable.setX(p.x);
		queryTable.setY(p.y);
		// The model is updated first, and the box is then moved to the position read back from it,
		// so the two stay in step.
		glyphBox.move(new Point(getX(), getY()));
	}

	@Override
	public boolean isSelectable()
	{
		return true;
	}

	@Override
	public void setSelected(boolean selected)
	{
		isSelected = selected;
	}

	@Override
	public boolean getSelected() {
		return isSelected;
	}

	@Override
	public void setScaleFactor(double scaleFactor)
	{

	}

	@Override
	public List getShapes()
	{
		return null;
	}

	public Table getTable()
	{
		return queryTable.getTable();
	}

	@Override
	public int getColumnPos(String colNm) {
		// returns -1 when no column has the given name
		int pos = -1;
		int i = 0;

		for (Column column : getColumns()) {

			// The match is exact and case-sensitive, and the first match wins, so duplicate names
			// resolve to the earliest column in the table's column list.
			if (column.getName().equals(colNm))
			{
				pos = i;
				return pos;
			}
			else
			{
				i++;
			}
		}
		return pos;
	}

	@Override
	public Rectangle2D getColumnBounds(String colNm)
	{
		Rectangle2D rawRect = null;
		// get the position of the named column
		int lineHeight = getLineHeight();
		int pos = getColumnPos(colNm);

		Rectangle2D box = getBounds2D();
		double x = box.getX() + 1.0;
		// The 1.3 lines skip the header and drop into the row. For example, position 2 with
		// 18-pixel lines and a box at y 100 gives 100 + 3.3*18 + 5 = 164.4. An unknown name (-1)
		// gives box y + 0.3*18 + 5.
		double y = box.getY() + (pos + 1.3) * lineHeight + TOP_SPACE;
		rawRect = new Rectangle2D.Double(x, y,
				box.getWidth() - LEFT_MARGIN, lineHeight);
		return rawRect;
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		mouseTracker.mouseMoved(e);
	}

	@Override
	public boolean mouseDown(MouseEvent e)
	{
		return mouseTracker.mouseDown(e);
	}

	@Override
	public void mouseUp(MouseEvent e)
	{
		mouseTracker.mouseUp(e);
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		mouseTracker.mouseExited(e);
	}

	@Override
	public RenderConfig getRenderConfig()
	{
		return diagram.getRenderConfig();
	}

	@Override
	public List<IDrawable> getHilightShapes(Diagram diagram)
	{
		// The highlight uses the box's own corner radius so its outline follows the drawn shape.
		RoundRectangle2D rect = GeometryHelper.getRoundRect(getBounds2D(), CORNER_RADIUS);
		return highLighter.getHilightShapes(rect, diagram.getZoom());
	}
}
