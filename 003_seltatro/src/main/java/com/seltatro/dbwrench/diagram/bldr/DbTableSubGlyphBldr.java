/*
 * Builds the parts drawn inside one table glyph: the title text, the column text lines and the
 * icons for primary key, foreign key, index, nullable and table details. When the glyph's
 * click-action controller is enabled, it also positions the click action that belongs to each
 * part. GlyphPosUtil supplies drawing positions, and ClickActionPosCalc turns them into
 * click-action origins, either from a text cursor plus the render line height or from an icon's
 * top-left corner. Column text lines are cached per column name until clearColumnTextLineStores is
 * called. The table, primary key and render settings are read from the owning DbTableGlyph.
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

public final class DbTableSubGlyphBldr{

	/**
	 * The glyph being built for; the constructor takes the table, the position helper and the
	 * click-action controller from it.
	 */
	private final DbTableGlyph tableGlyph;
	private final ClickActionPosCalc clickActionPosCalc = new ClickActionPosCalc();
	private final TableGlyphWidthCalc tableGlyphWidthCalc;
	/**
	 * Cache of text-line stores keyed by column name, so repeated calls for the same name reuse
	 * one store; two columns with the same name would share a store.
	 */
	private Map<String, ColumnTextLineStore> columnTextLineStores = new HashMap<>();
	private TableTitleStringBldr tableTitleStrBldr = new TableTitleStringBldr();
	private DbTableGlyphClickActionCtrl clickActionCtrl;
	
	private Table table;
	/**
	 * Primary key as last read from the table, refreshed in the constructor and again on each
	 * getPkGlyph call; it is checked for null before use.
	 */
	private PrimaryKey pk;
	private GlyphPosUtil posUtil;

	private static final BufferedImage FK_BI = Icons.getBufferedImage("Fk");
	private static final BufferedImage IDX_BI = Icons.getBufferedImage("Index");
	private static final BufferedImage TBL_BI =	Icons.getBufferedImage("Table");
	private static final BufferedImage NULLABLE_BI = Icons.getBufferedImage("nullable");

	/**
	 * Slot numbers passed to getAfterColumnNmTopLeft for the click areas after a column name:
	 * delete uses slot 1 and add uses slot 2.
	 */
	public static final int ADD_COL_ICON_POS = 2;
	public static final int DELETE_COL_ICON_POS = 1;
	public static final int NULL_RIGHT_POS = 3;
	
	/**
	 * Slot numbers passed to getRightPositionTopLeft for the right-hand column icons: FK 1, index
	 * 2 and nullable 3, so each of these icons gets a different slot.
	 */
	public static final int FK_RIGHT_POS = 1;
	public static final int IDX_RIGHT_POS = 2;	
	
	/**
	 * Slot numbers for table-level positions: show-data on the table's right, details and
	 * properties on its left, and delete after the table name.
	 */
	public static final int SHOW_DATA_RIGHT_POS = 1;
	
	public static final int DELETE_TBL_CENTER_POS = 1;
	public static final int TBL_PROPS_LEFT_POS = 1;

	/**
	 * The table, position helper and controller are read from the glyph once, and refreshPk must
	 * run after table is set because it reads that field.
	 */
	public DbTableSubGlyphBldr(DbTableGlyph tableGlyph){
		this.tableGlyph = tableGlyph;
		this.table = tableGlyph.getTable();
		this.posUtil = this.tableGlyph.getPosUtil();
		refreshPk();
		clickActionCtrl = this.tableGlyph.getClickActionCtrl();
		tableGlyphWidthCalc = new TableGlyphWidthCalc(tableGlyph);
	}
	public DbTableGlyphClickActionCtrl getTableGlyphClickActionCtrl(){
		return clickActionCtrl;
	}
	public void clearColumnTextLineStores(){
		columnTextLineStores.clear();
	}
	/**
	 * Return all of the glyph texts for the column.
	 *
	 * @param column
	 *            The column to return glyphs for.
	 * @param cursor
	 *            The cursor to begin glyph at.
	 * @return All glyph texts for the column.
	 */
	public List<GlyphTextLine> getColumnGlyphTexts(Column column, Point cursor){
		// The cached store for this column name produces the text lines, so the same store serves
		// every call for that name.
		ColumnTextLineStore columnTextLineStore = getColumnTextLineStore(column);
		List<GlyphTextLine> glyphTexts = columnTextLineStore.getColumnGlyphTexts(column, cursor);
		// With click actions disabled the lines are returned as they are, and no controller action
		// is created or moved.
		if(!areClickActionsEnabled()){
			return glyphTexts;
		}
		// Only lines that are click-action providers get an action; for example, a line starting
		// at (10, 40) has its action origin computed from that start and the current line height.
		for(GlyphTextLine glyphText : glyphTexts){
			if(glyphText instanceof IClickActionProvider){
				getClickActionFromProvider(glyphText, column);
			}
		}
		return glyphTexts;
	}
	/**
	 * Get the stored text line store for the column, creating and storing one if absent.
	 *
	 * @param column
	 *            The column to get specific text glyphs for.
	 * @return Stored or new ColumnTextLineStore for the column.
	 */
	private ColumnTextLineStore getColumnTextLineStore(Column column){
		String colNm = column.getName();
		ColumnTextLineStore columnTextLineStore = null;
		if(columnTextLineStores.containsKey(colNm)){
			columnTextLineStore = columnTextLineStores.get(colNm);
		}else{
			columnTextLineStore = new ColumnTextLineStore(tableGlyph, column);
			columnTextLineStores.put(colNm, columnTextLineStore);
		}
		return columnTextLineStore;
	}
	private boolean areClickActionsEnabled(){
		return clickActionCtrl.getIsEnabled();
	}
	/**
	 * Looks the action up by the provider's name for this object and reuses it if the controller
	 * already has one, otherwise asks the controller for a new one. In both cases the origin is
	 * moved to the line's start, so redrawing at a new position moves the existing action instead
	 * of adding another.
	 */
	private void getClickActionFromProvider(GlyphTextLine glyphText, Identifiable idf){
		IClickActionProvider provider = (IClickActionProvider)glyphText;
		String clickActionNm = provider.getClickActionNm(idf);
		boolean clickActionExists = clickActionCtrl.getHasClickAction(clickActionNm);
		IClickAction clickAction = clickActionExists ? clickActionCtrl.getClickAction(clickActionNm) : clickActionCtrl.getNewClickAction(provider, idf);
		Point2D cursor = glyphText.getStart();
		clickAction.setOrigin(getClickActionOriginFromCursor(cursor, getLineHeight()));
	}
	public GlyphImage getPkGlyph(Column col, Point cursor){
		GlyphImage pkGlyph = null;
		// Re-reads the key so that a key changed since construction is reflected here.
		refreshPk();
		// The icon appears only when the key lists this column's name; otherwise null is returned,
		// but the set-PK click action is still positioned below.
		if(pk!=null && pk.containsColumnName(col.getName())){
			int colPos = col.getPkColumnPos(table);
			if(colPos > -1){
				colPos = 0;
			}
			BufferedImage buffImg= Icons.getPkBufferedImg(colPos);
			pkGlyph = posUtil.getLeftAlignedGlyphImg(buffImg, cursor.y, "pk_icon", getTableGlyphOrigin());
		}
		if(areClickActionsEnabled()){
			IClickAction clickAction = clickActionCtrl.getSetPkClickAction(col);
			clickAction.setOrigin(getClickActionOriginFromCursor(cursor, getLineHeight()));
		}
		return pkGlyph;
	}
	/**
	 * Return the nullable GlyphImage for the column, or null if it isn't nullable.
	 * @param col The column to check for isNullable.
	 * @param cursor The cursor position.
	 * @return Nullable GlyphImage, null if not nullable.
	 */
	public GlyphImage getNullableGlyph(Column col, Point cursor){
		GlyphImage glyphImage = null;
		// The top-left is computed even for columns that are not nullable, because the click
		// action is positioned whether or not the icon is drawn.
		Point2D topLeft = posUtil.getRightPositionTopLeft(NULL_RIGHT_POS, cursor.y);
		boolean isNull = col.getIsNullable();
		if(isNull){
			glyphImage = posUtil.createGlyphImg(NULLABLE_BI, topLeft, "nullable_icon");
		}
		if(areClickActionsEnabled()){
			IClickAction clickAction = clickActionCtrl.getSetNullClickAction(col);
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}
		return glyphImage;
	}
	
	public GlyphImage getFkGlyph(Column col, Point cursor){
		GlyphImage glyphImage = null;
		Point2D topLeft = posUtil.getRightPositionTopLeft(FK_RIGHT_POS, cursor.y);
		// Uses the table captured in the constructor and looks the column up by its name.
		boolean isFkColumn = table.getIsFkCol(col.getName());
		if(isFkColumn){
			glyphImage = posUtil.createGlyphImg(FK_BI, topLeft, "fk_icon");
		}
		if(areClickActionsEnabled()){
			IClickAction clickAction = clickActionCtrl.getSetFkClickAction(col);
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}
		return glyphImage;
	}
	/**
	 * Return GlyphImage for only the index icon.
	 * @param col The column to getIndex about.
	 * @param cursor the cursor position at which to draw to
	 * @return GlyphImage for Index icon, null if not index column.
	 */
	public GlyphImage getIndexGlyph(Column col, Point cursor){
		GlyphImage glyphImage = null;		
		Point2D topLeft = posUtil.getRightPositionTopLeft(IDX_RIGHT_POS, cursor.y);
		boolean isIndexCol = table.getIsIndexColumn(col);
		if(isIndexCol){
			glyphImage = posUtil.createGlyphImg(IDX_BI, topLeft, "index_icon");
			// Of the icons built in this class, only the index icon takes the render scale factor;
			// for example, a factor of 1.5 from RenderConfig is set on this image.
			glyphImage.setScaleFactor(getScaleFactor());
		}
		if(areClickActionsEnabled()){
			IClickAction clickAction = clickActionCtrl.getSetIndexClickAction(col);
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}
		return glyphImage;
	}
	/**
	 * Draws nothing and always returns null; it only moves the delete-column click action to slot
	 * 1 after the column name.
	 */
	public GlyphImage getDeleteColumnGlyph(Column col, Point cursor){
		GlyphImage glyphImage = null;
		Point2D topLeft = posUtil.getAfterColumnNmTopLeft(col.getName(), cursor.y, DELETE_COL_ICON_POS);
		if(areClickActionsEnabled()){
			IClickAction clickAction = clickActionCtrl.getDeleteColumnClickAction(col);
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}
		return glyphImage;
	}
	public GlyphImage getAddColumnGlyph(Column col, int colInsertPos, Point cursor){
		GlyphImage glyphImage = null;
		Point2D topLeft = posUtil.getAfterColumnNmTopLeft(col.getName(), cursor.y, ADD_COL_ICON_POS);
		if(areClickActionsEnabled()){
			// The add action is fetched by insert position rather than by column.
			IClickAction clickAction = clickActionCtrl.getAddColumnClickAction(colInsertPos);
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}
		return glyphImage;
	}
	public GlyphTextLine getTableGlyphText(String titleStr){
		// The title is placed by its bottom-left corner and tied to the glyph's start through
		// setCoordSpace.
		Point2D btmLeft = posUtil.getTableNmBtmLeft(titleStr);
		Font headerFont = getRenderConfig().getHeaderFont();
		TableTitleTextLine textLine = new TableTitleTextLine(getTable(), titleStr, btmLeft, headerFont);
		textLine.setCoordSpace(getTableGlyphOrigin());
		if(areClickActionsEnabled()){
			// The title line is itself a click-action provider keyed for the table, so it takes
			// the same reuse-or-create path as the column lines.
			getClickActionFromProvider(textLine, getTable());
		}
		return textLine;
	}
	/**
	 * Return GlyphImage for the ViewTableDetails icon.
	 *
	 * @return GlyphImage for the icon.
	 */
	public GlyphImage getTableDetailsGlyph(){
		// The details icon and the properties icon share left slot 1 and the same image; they
		// differ only in which click action the controller returns.
		Point2D topLeft = posUtil.getTableLeftPositionTopLeft(TBL_PROPS_LEFT_POS);
		GlyphImage glyphImage = posUtil.createGlyphImg(TBL_BI, topLeft, "table_icon");
		if(areClickActionsEnabled()){
			IClickAction clickAction = clickActionCtrl.getTableDetailsClickAction();
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}
		return glyphImage;
	}
	/**
	 * Return GlyphImage for the icon to ShowProps all the tables properties, and its handler.
	 *
	 * @return GlyphImage for the tables icon.
	 */
	public GlyphImage getTablePropsGlyph(){
		Point2D topLeft = posUtil.getTableLeftPositionTopLeft(TBL_PROPS_LEFT_POS);
		GlyphImage glyphImage = posUtil.createGlyphImg(TBL_BI, topLeft, "table_icon");
		if(areClickActionsEnabled()){
			IClickAction clickAction = clickActionCtrl.getTablePropsClickAction();
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}
		return glyphImage;
	}
	/**
	 * Position the delete table click action after the table name.
	 *
	 * @param tblNmStartX The x position where the table name starts.
	 * @return Always null; only the click action is positioned.
	 */
	public GlyphImage getDeleteTableGlyph(double tblNmStartX){
		GlyphImage glyphImage = null;
		// The caller passes the x where the table name starts, and the title text is rebuilt from
		// the current verbosity to find the position after the name.
		Point2D topLeft = posUtil.getAfterTableNmTopLeft(getTitleStr(), tblNmStartX, DELETE_TBL_CENTER_POS);
		if(areClickActionsEnabled()){
			IClickAction clickAction = clickActionCtrl.getDeleteTableClickAction();
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}
		return glyphImage;
	}
	/**
	 * Position the ShowTableData click action.
	 *
	 * @return Always null; only the click action is positioned.
	 */
	public GlyphImage getShowDataGlyph(){
		GlyphImage glyphImage = null;
		Point2D topLeft =  posUtil.getTableRightPositionTopLeft(SHOW_DATA_RIGHT_POS);
		if(areClickActionsEnabled()){
			IClickAction clickAction = clickActionCtrl.getShowDataClickAction();
			clickAction.setOrigin(getClickActionOriginFromTopLeft(topLeft));
		}
		return glyphImage;
	}
	public String getTitleStr(){
		// The title depends on the verbosity config, so changing verbosity changes both the text
		// and any position measured from it.
		return tableTitleStrBldr.getTitleStr(getTable(), getVb());
	}
	public int getMaxWidth(){
		// Width is recalculated on each call with a fresh calculator and truncated to an int; for
		// example, 183.7 becomes 183.
		return (int)getTableGlyphWidth();
	}
	private Table getTable(){
		return tableGlyph.getTable();
	}
	private double getTableGlyphWidth(){
		return new TableGlyphWidthCalc(tableGlyph).getWidth();
	}
	private RenderConfig getRenderConfig(){
		return tableGlyph.getRenderConfig();
	}
	private DbVerbosity getVb(){
		// The cast requires the render config to hold a DbVerbosity, as DefaultDbwDiagramBldr sets
		// up; any other type throws ClassCastException.
		return (DbVerbosity)getRenderConfig().getVerbosityConfig();
	}
	private Point getTableGlyphOrigin(){
		return tableGlyph.getStart();
	}
	private void refreshPk(){
		pk = table.getPrimaryKey();
	}
	private double getScaleFactor(){
		return getRenderConfig().getScaleFactor();
	}
	private double getLineHeight(){
		return getRenderConfig().getLineHeight();
	}
	/**
	 * Cursor-based origins are used for text lines and the PK click area, while icon click areas
	 * go through getClickActionOriginFromTopLeft.
	 */
	private Point2D getClickActionOriginFromCursor(Point cursor, double lineHeight){
		return clickActionPosCalc.getClickActionOriginFromCursor(cursor, lineHeight);
	}
	private Point2D getClickActionOriginFromCursor(Point2D cursor, double lineHeight){
		return clickActionPosCalc.getClickActionOriginFromCursor(cursor, lineHeight);
	}
private Point2D getClickActionOriginFromTopLeft(Point2D topLeft){
	return clickActionPosCalc.getClickActionOriginFromGlyphImg(topLeft);
	}
}
