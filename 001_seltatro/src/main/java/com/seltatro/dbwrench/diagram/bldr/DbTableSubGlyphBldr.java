/*
 * Builds the icon and text sub-glyphs drawn inside one table glyph, and when the glyph's
 * click-action controller is enabled it places the matching click action beside each one. One
 * instance is tied to a single table glyph and reads that glyph's table, position helper, render
 * config and click-action controller. Each position comes from the position helper as a slot
 * counted from a glyph edge or from the end of a name. Each click action's origin is derived
 * either from the same top-left point or from a text line's start and the line height. Column text
 * lines are cached per column name until the cache is cleared.
 */
package com.seltatro.dbwrench.diagram.bldr;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.DbVerbosity;
import com.seltatro.dbwrench.diagram.column.ColumnTextLineStore;
import com.seltatro.dbwrench.diagram.table.TableGlyphWidthCalc;
import com.seltatro.dbwrench.diagram.table.TableTitleStringBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.clickAction.bldr.DbTableGlyphClickActionCtrl;
import com.seltatro.dbwrenchgui.diagram.text.textLine.table.TableTitleTextLine;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.draw.ClickActionPosCalc;
import com.seltatro.sketch.core.GlyphImage;
import com.seltatro.sketch.core.GlyphTextLine;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.glyph.GlyphPosUtil;

import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbTableSubGlyphBldr {

	/**
	 * Taken from the table glyph, and its enabled flag decides whether any of the getters below
	 * place click actions.
	 */
	private DbTableGlyphClickActionCtrl clickActionCtrl;
	private final DbTableGlyph tableGlyph;
	private final ClickActionPosCalc clickActionPosCalc;
	private final TableGlyphWidthCalc tableGlyphWidthCalc;

	/**
	 * Cache keyed by column name; a renamed column gets a new store, and the old entry stays until
	 * clearColumnTextLineStores is called.
	 */
	private  Map<String, ColumnTextLineStore> columnTextLineStores = new HashMap<String, ColumnTextLineStore>();

	private TableTitleStringBldr tableTitleStrBldr;
	private Table table;
	/**
	 * Reloaded from the table by refreshPk before each PK icon is built, so later key changes on
	 * the table are picked up.
	 */
	private PrimaryKey pk;
	private GlyphPosUtil posUtil;

	/**
	 * Icons are loaded once per class and shared by all instances.
	 */
	private static final BufferedImage FK_BI = Icons.getBufferedImage("Fk");
	private static final BufferedImage IDX_BI = Icons.getBufferedImage("Index");
	private static final BufferedImage TBL_BI = Icons.getBufferedImage("Table");
	private static final BufferedImage NULLABLE_BI = Icons.getBufferedImage("nullable");

	/**
	 * Slot numbers counted from the end of the column name, so the delete action (1) sits nearer
	 * the name than the add action (2).
	 */
	public static final int ADD_COL_ICON_POS = 2;
	public static final int DELETE_COL_ICON_POS = 1;
	/**
	 * Slots counted from the right edge of a column row: FK in slot 1, index in slot 2 and
	 * nullable in slot 3, so the three icons never overlap.
	 */
	public static final int NULL_RIGHT_POS = 3;
	public static final int FK_RIGHT_POS = 1;
	public static final int IDX_RIGHT_POS = 2;
	/**
	 * Slot 1 from the right edge on the table title row, not on a column row.
	 */
	public static final int SHOW_DATA_RIGHT_POS = 1;
	public static final int DELETE_TBL_CENTER_POS = 1;
	public static final int TBL_PROPS_LEFT_POS = 1;


	public DbTableSubGlyphBldr(DbTableGlyph tableGlyph) {
		this.clickActionPosCalc = new ClickActionPosCalc();
		this.tableTitleStrBldr = new TableTitleStringBldr();
		this.tableGlyph = tableGlyph;
		this.table = tableGlyph.getTable();
		this.posUtil = this.tableGlyph.getPosUtil();
		// Must run after table is set, because it reads the table's primary key.
		refreshPk();
		this.clickActionCtrl = this.tableGlyph.getClickActionCtrl();
		this.tableGlyphWidthCalc = new TableGlyphWidthCalc(tableGlyph);
	}

	public DbTableGlyphClickActionCtrl getTableGlyphClickActionCtrl() {
		return clickActionCtrl;
	}

	public void clearColumnTextLineStores() {
		columnTextLineStores.clear();
	}



	/**
	 * Will get (or create new) column's text line store. Returns the GlyphTexts that are used to represent columns.
	 *
	 * @param column
	 * @return
	 * 		List of {@link GlyphTextLine}'s for the given column
	 */
	public List<GlyphTextLine> getColumnGlyphTexts(Column column, Point cursor) {
		// The store is created the first time a column name is asked for and reused after that.
		ColumnTextLineStore columnTextLineStore = getColumnTextLineStore(column);
		List<GlyphTextLine> glyphTexts =columnTextLineStore.getColumnGlyphTexts(column, cursor);

		// When actions are disabled, the text lines are returned without any click action being
		// created or moved.
		if (!areClickActionsEnabled()) return glyphTexts;

		//Click Action available for each column GlyphText
		for (GlyphTextLine glyphText : glyphTexts) {
			if (glyphText instanceof IClickActionProvider) {
				// Only text lines that can supply a click action get one; other lines are returned
				// as they are.
				getClickActionFromProvider (glyphText, column);
			}
		}

		return glyphTexts;
	}

	private ColumnTextLineStore getColumnTextLineStore(Column column) {
		String colNm = column.getName();
		ColumnTextLineStore columnTextLineStore = null;
		// Lookup is by name only, so two columns with equal names share one store.
		if (columnTextLineStores.containsKey(colNm)) {
			columnTextLineStore = columnTextLineStores.get(colNm);
		} else {
			columnTextLineStore = new ColumnTextLineStore(tableGlyph, column);
			columnTextLineStores.put(colNm, columnTextLineStore);
		}
		return columnTextLineStore;
	}


	/**
	 * Will return null if the column is not part of the primary key
	 *
	 * @param col
	 * 		Column that may have 'pk' properties
	 * @param cursor
	 * 		Position of cursor
	 * @return
	 * 		The primary key glyph
	 */
	public GlyphImage getPkGlyph(Column col, Point cursor) {
		GlyphImage pkGlyph = null;
		// The key is re-read so that a key added or dropped since construction is reflected.
		refreshPk();
		if (pk != null  &&  pk.containsColumnName(col.getName())) {
			int colPos = col.getPkColumnPos(table);
			// Any position of zero or more becomes 0, so every key column asks Icons for the same
			// image, while a negative position is passed through unchanged.
			if (colPos > -1) {
				colPos = 0;
			}
			BufferedImage buffImg = Icons.getPkBufferedImg(colPos);
			pkGlyph = posUtil.getLeftAlignedGlyphImg(buffImg, cursor.y, "pk_icon", getTableGlyphOrigin());
		}

		if (areClickActionsEnabled()) {
			//Set PK action available even when there is no PK glyph
			IClickAction clickAction = clickActionCtrl.getSetPkClickAction(col);
			// The origin comes from the row cursor and the line height, because without an icon
			// there is no top-left point to use.
			clickAction.setOrigin( getClickActionOriginFromCursor(cursor, getLineHeight()));
		}
		return pkGlyph;
	}


	public GlyphImage getNullableGlyph (Column col, Point cursor) {
		GlyphImage glyphImage = null;

		// The slot is worked out even for non-nullable columns, because the click action below
		// needs the same spot.
		Point2D topLeft = posUtil.getRightPositionTopLeft(NULL_RIGHT_POS, cursor.y);
		boolean isNull = col.getIsNullable();
		if (isNull) {
			glyphImage = posUtil.createGlyphImg (NULLABLE_BI, topLeft, "nullable_icon");
		}

		if (areClickActionsEnabled()) {
			IClickAction clickAction = clickActionCtrl.getSetNullClickAction(col);
			// Placed whether or not the icon is drawn, so the nullable flag can be toggled from an
			// empty slot.
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}

		return glyphImage;
	}














	/**
	 * Will return null if the column is not a foreign key column
	 *
	 * @param col
	 * 		Column that may have 'fk' properties
	 * @param cursor
	 * 		Position of cursor
	 * @return
	 * 		The Foreign Key glyph
	 */
	public GlyphImage getFkGlyph(Column col, Point cursor) {
		GlyphImage glyphImage = null;

		Point2D topLeft = posUtil.getRightPositionTopLeft(FK_RIGHT_POS, cursor.y);
		// FK status is looked up by column name on the owning table.
		boolean isFkColumn = table.getIsFkCol(col.getName());
		if (isFkColumn) {
			glyphImage =  posUtil.createGlyphImg(FK_BI, topLeft, "fk_icon");
		}

		if (areClickActionsEnabled()) {
			IClickAction clickAction = clickActionCtrl.getSetFkClickAction(col);
			// Placed whether or not the column is an FK, so an FK can be set from an empty slot.
			clickAction.setOrigin( getClickActionOriginFromTopLeft(topLeft));
		}

		return glyphImage;
	}

	/**
	 * Will return null if the column does not belong to an index.
	 *	If particular column belongs to index, Will return Index icon
	 *
	 * @param col
	 * 	Column to check for index properties
	 * @param cursor
	 * 		Position of cursor
	 * @return
	 * 		icon to indicate this column belongs to an index
	 */
	public GlyphImage getIndexGlyph(Column col, Point cursor) {
		GlyphImage glyphImage = null;

		Point2D topLeft = posUtil.getRightPositionTopLeft(IDX_RIGHT_POS, cursor.y);
		boolean isIndexCol = table.getIsIndexColumn(col);
		if (isIndexCol) {
			glyphImage = posUtil.createGlyphImg(IDX_BI, topLeft, "index_icon");
			// Only the index icon gets the render config's scale factor here.
			glyphImage.setScaleFactor(getScaleFactor());
		}

		if (areClickActionsEnabled()) {
			IClickAction clickAction = clickActionCtrl.getSetIndexClickAction(col);
			// Placed whether or not the column is indexed.
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}

		return glyphImage;
	}


	/**
	 * Positions the delete column click action, if click actions are enabled.
	 *
	 * @param col
	 * 	Column that may be deleted
	 * @param cursor
	 * 	position of cursor
	 * @return
	 * 		always null
	 */
	public GlyphImage getDeleteColumnGlyph(Column col, Point cursor) {
		GlyphImage glyphImage = null;

		// The action sits one slot after the column name's text, so its position moves with the
		// name's length.
		Point2D topLeft = posUtil.getAfterColumnNmTopLeft(col.getName(), cursor.y, DELETE_COL_ICON_POS);
		if (areClickActionsEnabled()) {
			IClickAction clickAction = clickActionCtrl.getDeleteColumnClickAction(col);
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}
		return glyphImage;
	}

	/**
	 * Positions the add column click action, if click actions are enabled.
	 *
	 * @param col
	 * 	Column after whose name the action is placed
	 * @param colInsertPos
	 * 	Position at which a new column would be inserted
	 * @param cursor
	 * 	position of cursor
	 * @return
	 * 		always null
	 */
	public GlyphImage getAddColumnGlyph(Column col, int colInsertPos, Point cursor) {
		GlyphImage glyphImage = null;

		Point2D topLeft = posUtil.getAfterColumnNmTopLeft(col.getName(), cursor.y, ADD_COL_ICON_POS);
		if (areClickActionsEnabled()) {
			// The action is keyed by the insert position, not by the column, because it adds a new
			// column at that point.
			IClickAction clickAction = clickActionCtrl.getAddColumnClickAction(colInsertPos);
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}

		return glyphImage;
	}


	public GlyphTextLine getTableGlyphText(String titleStr) {
		Point2D btmLeft = posUtil.getTableNmBtmLeft(titleStr);
		Font headerFont =  getRenderConfig().getHeaderFont();
		// The title is placed at the bottom-left point the position helper gives for this title
		// string, in the header font.
		TableTitleTextLine textLine = new TableTitleTextLine(getTable(), titleStr, btmLeft, headerFont);
		// The coordinate space is the table glyph's start point, so the line moves with the glyph.
		textLine.setCoordSpace(getTableGlyphOrigin());
		if (areClickActionsEnabled()) {
			// The table itself is the identity for the title's click action.
			getClickActionFromProvider(textLine, getTable());
		}
		return textLine;
	}

	public GlyphImage getTablePropsGlyph() {
		Point2D topLeft = posUtil.getTableLeftPositionTopLeft(TBL_PROPS_LEFT_POS);
		// Unlike the icons on column rows, the table icon is always built; only its action depends
		// on the enabled flag.
		GlyphImage glyphImage = posUtil.createGlyphImg(TBL_BI, topLeft, "table_icon");

		if (areClickActionsEnabled()) {
			IClickAction clickAction = clickActionCtrl.getTablePropsClickAction();
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}

		return glyphImage;
	}



	public GlyphImage getDeleteTableGlyph(double tblNmStartX) {
		GlyphImage glyphImage = null;

		// The delete-table action follows the title string, starting from the given x where the
		// table name begins.
		Point2D topLeft = posUtil.getAfterTableNmTopLeft(getTitleStr(), tblNmStartX, DELETE_TBL_CENTER_POS);
		if (areClickActionsEnabled()) {
			IClickAction clickAction = clickActionCtrl.getDeleteTableClickAction();
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}

		return glyphImage;
	}

	public GlyphImage getShowDataGlyph() {
		GlyphImage glyphImage = null;

		// There is no icon, only an action placed in slot 1 from the glyph's right edge.
		Point2D topLeft = posUtil.getTableRightPositionTopLeft(SHOW_DATA_RIGHT_POS);
		if (areClickActionsEnabled()) {
			IClickAction clickAction = clickActionCtrl.getShowDataClickAction();
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}

		return glyphImage;
	}


	/**
	 *
	 * @return
	 * 	String representation of table name.
	 */
	public String getTitleStr() {
		// The title depends on the verbosity settings in the render config, so the same table can
		// give different strings under different settings.
		return tableTitleStrBldr.getTitleStr(getTable(), getVb());
	}


	public int getMaxWidth() {
		// The width is recalculated on each call and truncated to an int, for example 152.8
		// becomes 152.
		return (int) getTableGlyphWidth();
	}

	/******************************************************************************************************************
	 * 
	 *  UTILITIES
	 * 
	 ******************************************************************************************************************/

	private  Table getTable() {
		return tableGlyph.getTable();
	}

	private double getTableGlyphWidth() {
		return new TableGlyphWidthCalc(tableGlyph).getWidth();
	}

	private RenderConfig getRenderConfig() { return tableGlyph.getRenderConfig(); }

	private boolean areClickActionsEnabled() { return clickActionCtrl.getIsEnabled(); }

	/**
	 * The cast assumes the render config carries a DbVerbosity, which is what
	 * DefaultDbwDiagramBldr sets up.
	 */
	private DbVerbosity getVb() { return (DbVerbosity) getRenderConfig().getVerbosityConfig(); }

	private void getClickActionFromProvider(GlyphTextLine glyphText, Identifiable idf) {
		IClickActionProvider provider = (IClickActionProvider) glyphText;
		String clickActionNm = provider.getClickActionNm(idf);
		boolean clickActionExists = clickActionCtrl.getHasClickAction(clickActionNm);
		// An action that already exists under the provider's name is reused, so asking again for
		// the same line does not add a duplicate.
		IClickAction clickAction = clickActionExists ? clickActionCtrl.getClickAction(clickActionNm) : clickActionCtrl.getNewClickAction(provider, idf);
		Point2D cursor = glyphText.getStart();
		// The origin is recomputed every time, so a reused action follows the line's current
		// start.
		clickAction.setOrigin(getClickActionOriginFromCursor(cursor, getLineHeight()));
	}

	private Point2D getClickActionOriginFromCursor(Point cursor, double lineHeight) {
		return clickActionPosCalc.getClickActionOriginFromCursor(cursor, lineHeight);
	}

	/**
	 * Overload for Point2D cursors such as a text line's start, which are not integer points.
	 */
	private Point2D getClickActionOriginFromCursor(Point2D cursor, double lineHeight) {
		return clickActionPosCalc.getClickActionOriginFromCursor(cursor, lineHeight);
	}

	private Point2D getClickActionOriginFromTopLeft(Point2D topLeft) {
		return clickActionPosCalc.getClickActionOriginFromGlyphImg(topLeft);
	}


	private Point getTableGlyphOrigin() { return tableGlyph.getStart(); }


	private void refreshPk() { pk = table.getPrimaryKey(); }

	private double getScaleFactor() { return getRenderConfig().getScaleFactor(); }

	private double getLineHeight() { return getRenderConfig().getLineHeight(); }



}
