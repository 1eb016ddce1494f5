package com.seltatro.dbwrench.diagram;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.column.ColumnDiagramTextFormatter;
import com.seltatro.dbwrench.diagram.table.TableGlyphWidthCalc;
import com.seltatro.dbwrench.diagram.table.TableTitleStringBldr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.text.textLine.column.AutoNumberTextLine;
import com.seltatro.dbwrenchgui.diagram.text.textLine.column.ColumnCommentTextLine;
import com.seltatro.dbwrenchgui.diagram.text.textLine.column.ColumnDefaultTextLine;
import com.seltatro.dbwrenchgui.diagram.text.textLine.column.ColumnNameTextLine;
import com.seltatro.dbwrenchgui.diagram.text.textLine.column.DataLengthTextLine;
import com.seltatro.dbwrenchgui.diagram.text.textLine.column.DataScaleTextLine;
import com.seltatro.dbwrenchgui.diagram.text.textLine.column.DataTypeTextLine;
import com.seltatro.dbwrenchgui.diagram.text.textLine.column.SignedTextLine;
import com.seltatro.sketch.core.GlyphTextLine;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.glyph.calc.IconGlyphSizeCalc;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * Besides displaying table name and list of columns, there are
 * options for displaying other properties of a column: length,
 * scale, data type, autonumber, signed, default, comment.<br>
 * This class supports building and associating the various
 * GlyphTextLine objects.
 *
 */
public final class DbTableTextBuilder implements IObserver {
	
	/**
	 * Construct Text Builder
	 * @param tableGlyph view of table this instance is building text for.
	 */
	public DbTableTextBuilder(DbTableGlyph tableGlyph) {
		// The glyph is dereferenced immediately, so a null argument fails here rather than later.
		this.tableGlyph = tableGlyph;
		table_ = tableGlyph.getTable();
		// Widths are computed at construction so alignTabX_ is set before the first
		// buildColumnGlyphTexts call positions anything after the column name.
		updateCalcs();
	}

	/**
	 * Build all text lines for target column (column to be displayed in table).
	 * Set column name position based on cursor. Incrementally update displayed data type, length,
	 * scale, etc to follow.
	 * 
	 * @param column target column
	 * @param start start position for column name/type. All text displayed should follow.
	 */
	public void buildColumnGlyphTexts(Column column, Point2D start) {
		// A new formatter is made per call, so the signed, autonumber, default, comment and array
		// texts always describe the column being built, not the previous one.
		this.columnTextFormatter = new ColumnDiagramTextFormatter(column);
		// The references are cleared because the flags are read again on each call: a line whose
		// flag is now off stays null instead of keeping the previous column's text.
		clearTextLines();
		Point2D cursor = new Point2D.Double(start.getX(), start.getY());
		columnNmTextLine = new ColumnNameTextLine(table_, column, cursor, getFont());
		setTextLineCoordSpace(columnNmTextLine);
		// The column name line keeps the original start. Everything after it begins at start.x
		// plus the widest column name, so types line up in one column across rows. With start.x 10
		// and a widest name of 80, the type starts at x 90.
		cursor = new Point2D.Double(cursor.getX() + alignTabX_, cursor.getY());
		DbVerbosity vb = getVb();
		boolean showDataType = vb.getShowFlag(DbVerbosity.getKeyDataType());
		if (showDataType) {
			cursor = buildDataTypeTextLines(column, cursor);
		}
		// Detail lines are built whether or not the data type is shown, so they start right after
		// the name column when the type is hidden.
		cursor = buildColumnDetailTextLines(column, cursor);
	}

	/**
	 * reset all TextLine references
	 */
	private void clearTextLines() {
		columnNmTextLine = null;
		dataTypeTextLine = null;
		lengthTextLine = null;
		scaleTextLine = null;
		isArrayTextLine = null;

		lengthTextLine = null;
		scaleTextLine = null;
		signedTextLine = null;
		autonumberTextLine = null;
		columnDefaultTextLine = null;
		commaLine = null;
		commentTextLine = null;
		spacerTextLine = null;
		startBracketLine = null;
		endBracketLine = null;
	}

	/**
	 * Updates calculation and returns value needed for glyph to know how wide it will render.
	 * 
	 * @return width in pixels the entire source table glyph thinks it should be rendered.
	 */
	@Deprecated
	public int getMaxWidth() {
		// The widths are recomputed on every call, so the result follows the glyph's current
		// display columns and config rather than those at construction.
		updateCalcs();
		int headerWidth = GuiHelper.getSwingStringLength(getTitleStr(),
				getRenderConfig().getHeaderFont());
		final int tableHeaderIconCnt = 3;
		// Three icon spaces are reserved beside the header text. With a header of 120 and an icon
		// space of 16, the width is 168.
		int maxWidth = headerWidth + (tableHeaderIconCnt * getIconSpace());
		if (!getDisplayColumns().isEmpty()) // only test against data columns (no data set for empty table).
			maxWidth = Math.max(maxWidth, columnsMaxWidth);			
		return maxWidth;
	}

	/**
	 * Get the VerbosityConfig as a DbVerbosity.
	 * 
	 * @return attached RenderConfig's VerbosityConfig as a DbVerbosity object.
	 */
	public DbVerbosity getVb() {
		// The cast throws ClassCastException unless the render config's verbosity object is a
		// DbVerbosity. DbwGlyphStore.getRenderConfig installs one on load.
		return (DbVerbosity) getRenderConfig().getVerbosityConfig();
	}

	/**
	 * Using passed text line, advance cursor X dimension and return new Cursor
	 * 
	 * @param cursor current drawing pointer
	 * @param typeTextLine current line being built
	 * @param addSpacer when true, use text space value to advance cursor in X dimension
	 * @return modified cursor
	 */
	public Point2D.Double incrementCursor(Point2D cursor, GlyphTextLine typeTextLine, boolean addSpacer) {
		// With the spacer, the cursor moves by the text width plus TEXT_SPACE. For a 40-pixel line
		// at x 100, the next line starts at x 145, or at x 140 without the spacer.
		int xSpace = addSpacer ? TEXT_SPACE : 0;
		double newX = cursor.getX() + typeTextLine.getWidth() + xSpace;
		// Y never changes. All lines for one column sit on the same row.
		return new Point2D.Double(newX, cursor.getY());
	}

	/**
	 * Update widths (for column name, comment, datatype, etc.)
	 */
	private void updateCalcs() {
		calcMaxWidths();
	}
	
	/**
	 * @return columns of the associated table that are displayed
	 */
	private List<Column> getDisplayColumns() {
		return tableGlyph.getDisplayColumns();
	}
	
	/**
	 * Set max width columns info (in pixels).
	 */
	private void calcMaxWidths() {
		TableGlyphWidthCalc widthCalc = new TableGlyphWidthCalc(tableGlyph);
		alignTabX_ = (int) widthCalc.getColNmMaxWidth();
		columnsMaxWidth = (int) widthCalc.getWidth();
	}
	
	/**
	 * Set Coordinate space and Increment Cursor X by data members text length.
	 * 
	 * @param textLine Text Object
	 * @param cursor current drawing pointer
	 * @param addSpacer when true, use text space value to advance cursor in X dimension
	 * @return modified cursor
	 */
	private Point2D setCoordSpaceDisp(GlyphTextLine textLine, Point2D cursor, boolean addSpacer) {
		// The coordinate space is set before the cursor advances. Either order gives the same new
		// cursor, since only the width is read.
		setTextLineCoordSpace(textLine);
		return incrementCursor(cursor, textLine, addSpacer);
	}
	
	/**
	 * Build data type text to display name like <b>smallint<i>[]</i></b> where
	 * square brackets are included when array property. 
	 * Set text display position based on cursor. Advance cursor after each text line added.
	 * 
	 * @param column target column
	 * @param cursor Current draw cursor. Updated to point after each text object added.
	 * @return modified cursor
	 */
	private Point2D buildDataTypeTextLines(Column column, Point2D cursor) {
		DbVerbosity vb = getVb();
		boolean showLengthFlag = vb.getShowFlag(DbVerbosity.getKeyLength());
		IDataType dataType = column.getDataType(); 
		// Length is shown only when both the verbosity flag is on and the data type uses a length.
		boolean displayLength = showLengthFlag && dataType.isLengthUsed(); // length or length/scale
		dataTypeTextLine = new DataTypeTextLine(column, cursor, getFont());
		cursor = setCoordSpaceDisp(dataTypeTextLine, cursor, false);
		
		// array display
		String strIsArray = columnTextFormatter.getIsArrayText();
		
		// Length and scale go between the type name and the array marker, giving text like
		// "numeric(10, 2)[]".
		if (displayLength) {
			cursor = appendLengthScaleTextLines(column, cursor);
		}
		
		// The array line is always created, even when its text carries no marker, so its getter is
		// non-null after a data type build.
		isArrayTextLine = createBasicTextLine(cursor, strIsArray); // append "[]" if array property is true
		cursor = setCoordSpaceDisp(isArrayTextLine, cursor, false); 
		// Two blank characters separate the type text from the detail lines that follow. The
		// detail lines add their own TEXT_SPACE after each line, not before.
		spacerTextLine = createBasicTextLine(cursor, "  "); // extra spacing between type and unsigned display (with TEXT_SPACE).
		cursor = setCoordSpaceDisp(spacerTextLine, cursor, false);
		return cursor;
	}
	
	/**
	 * Build and display <i>length</i> and <i>length</i> separator and optional <i>Scale</i> text.
	 * 
	 * @param column target column
	 * @param inCursor cursor Current draw cursor.
	 * @return Updated cursor pointing to end of last text added. 
	 */
	private Point2D appendLengthScaleTextLines(Column column, Point2D inCursor) {
		startBracketLine = createBasicTextLine(inCursor, "("); // start bracket
		Point2D cursor = setCoordSpaceDisp(startBracketLine, inCursor, false);
		lengthTextLine = new DataLengthTextLine(column, cursor, getFont()); // length
		cursor = setCoordSpaceDisp(lengthTextLine, cursor, false);
		// A null scale means no comma and no scale line, so the result reads like "(10)".
		boolean displayScale = column.getScale() != null; // scale optional
		if (displayScale) {
			commaLine = createBasicTextLine(cursor, ", "); // comma separator
			cursor = setCoordSpaceDisp(commaLine, cursor, false);
			scaleTextLine = new DataScaleTextLine(column, cursor, getFont());
			cursor = setCoordSpaceDisp(scaleTextLine, cursor, false);
		}
		// The closing bracket is added whether or not a scale was shown, so the brackets always
		// pair.
		endBracketLine = createBasicTextLine(cursor, ")"); // end bracket
		cursor = setCoordSpaceDisp(endBracketLine, cursor, false);
		return cursor;
	}
	
	/**
	 * Build - in correct display sequence - column additional properties and append to previously built text.
	 * 
	 * @param column target column
	 * @param inCursor Current draw cursor
	 * @return cursor incremented (relative to supplied cursor) according to appended text lines' sizes.
	 */
	private Point2D buildColumnDetailTextLines(Column column, Point2D inCursor) {
		DbVerbosity vb = getVb();
		// The cursor is copied so the caller's point is not shared with the first detail line.
		Point2D cursor =  new Point2D.Double(inCursor.getX(), inCursor.getY());
		
		// The order signed, autonumber, default, comment is the order on screen. Each of these
		// lines adds TEXT_SPACE after itself.
		if (vb.getShowFlag(DbVerbosity.getKeySigned())) {
			signedTextLine = new SignedTextLine(column, cursor, getFont(), columnTextFormatter.getSignedText());
			cursor = setCoordSpaceDisp(signedTextLine, cursor, true);
		}
		if (vb.getShowFlag(DbVerbosity.getKeyAutoNumber())) {
			autonumberTextLine = new AutoNumberTextLine(column, cursor, getFont(), columnTextFormatter.getAutoNumberText());
			cursor = setCoordSpaceDisp(autonumberTextLine, cursor, true);
		}
		
		if (vb.getShowFlag(DbVerbosity.getKeyDefault())) {
			columnDefaultTextLine = new ColumnDefaultTextLine(column, cursor, getFont(), columnTextFormatter.getDefaultText());
			cursor = setCoordSpaceDisp(columnDefaultTextLine, cursor, true);
		}
		if (vb.getShowFlag(DbVerbosity.getKeyComment())) {
			commentTextLine = new ColumnCommentTextLine(column, cursor, getFont(), columnTextFormatter.getCommentText());
			cursor = setCoordSpaceDisp(commentTextLine, cursor, true);
		}
		return cursor;
	}
	
	/**
	 * Updates from the notifier are ignored.
	 */
	@Override
	public void update(UpdateChain chain) {
	}

	/**
	 * Build a text line.
	 * 
	 * @param cursor starting coordinates of this text object.
	 * @param text string to display
	 * @return builder IText object
	 */
	public GlyphTextLine createBasicTextLine(Point2D cursor, String text) {
		// Basic lines use the diagram font and TEXT_COLOR. The 0 argument is the same for every
		// basic line.
		return new GlyphTextLine(text, cursor, getFont(), 0, TEXT_COLOR);
	}
	
	/**
	 * For supplied text line, assign coordinate space to match TableGlyph that called this instance.
	 * 
	 * @param textLine line to update
	 */
	private void setTextLineCoordSpace(GlyphTextLine textLine) {
		// A new Point is passed each time so text lines do not share one mutable instance. The
		// Point is made from the glyph's start at the time of building.
		textLine.setCoordSpace(new Point(tableGlyph.getStart()));
	}
	
	private Font getFont() {
		return getRenderConfig().getFont();
	}

	/**
	 * Get Render Config.
	 * 
	 * @return RenderConfig object linked to table glyph this text builder was built
	 * for.
	 */
	public RenderConfig getRenderConfig() {
		return tableGlyph.getRenderConfig();
	}
	
	/**
	 * Get icon space modified for scale factor.
	 * 
	 * @return icon space depending on the render config's scale factor
	 */
	private int getIconSpace() {
		// The icon space depends on the current scale factor, so it is read again on each call.
		return iconGlyphSizeCalc.getIconSpace(getRenderConfig().getScaleFactor());
	}

	public AutoNumberTextLine getAutonumberTextLine() {
		return autonumberTextLine;
	}

	public ColumnDefaultTextLine getColumnDefaultTextLine() {
		return columnDefaultTextLine;
	}

	public ColumnNameTextLine getColumnNmTextLine() {
		return columnNmTextLine;
	}

	public GlyphTextLine getCommaTextLine() {
		return commaLine;
	}

	public ColumnCommentTextLine getCommentTextLine() {
		return commentTextLine;
	}

	public DataTypeTextLine getDataTypeTextLine() {
		return dataTypeTextLine;
	}

	public GlyphTextLine getEndBracketLine() {
		return endBracketLine;
	}

	public GlyphTextLine getIsArrayTextLine() {
		return isArrayTextLine;
	}

	public DataLengthTextLine getLengthTextLine() {
		return lengthTextLine;
	}

	public DataScaleTextLine getScaleTextLine() {
		return scaleTextLine;
	}

	public SignedTextLine getSignedTextLine() {
		return signedTextLine;
	}

	/**
	 * Get line object created for use as a spacer in glyph rendering.
	 *
	 * @return spacer text line
	 */
	public GlyphTextLine getSpacerTextLine() {
		return spacerTextLine;
	}

	/**
	 * Get starting bracket line object
	 *
	 * @return starting bracket text line
	 */
	public GlyphTextLine getStartBracketLine() {
		return startBracketLine;
	}

	
	/**
	 * Get the table title display string.
	 * 
	 * @return table title
	 */
	private String getTitleStr() {
		return tableTitleStrBldr.getTitleStr(table_, getVb());
	}

	private Table table_;
	/**
	 * Parent we are building strings for
	 */
	private final DbTableGlyph tableGlyph;

	private int alignTabX_ = 0;
	/** 
	 * Width of the column area in pixels.<br>
	 * @see #updateCalcs() 
	 */
	private int columnsMaxWidth;

	private ColumnDiagramTextFormatter columnTextFormatter;
	
	/**
	 * Size calculations for icons
	 */
	private IconGlyphSizeCalc iconGlyphSizeCalc = new IconGlyphSizeCalc();

	/** 
	 * Table title display 
	 */
	private TableTitleStringBldr tableTitleStrBldr = new TableTitleStringBldr();

	/**
	 * Text used to display column name
	 */
	private ColumnNameTextLine columnNmTextLine;
	/**
	 * Text used to display data type
	 */
	private DataTypeTextLine dataTypeTextLine;
	/**
	 * Text used to display length
	 */
	private DataLengthTextLine lengthTextLine;
	/**
	 * Text used to display (optional) scale
	 */
	private DataScaleTextLine scaleTextLine;
	/**
	 * Text used to display signed
	 */
	private SignedTextLine signedTextLine;
	/**
	 * Text used to display autonumber
	 */
	private AutoNumberTextLine autonumberTextLine;
	/**
	 * Text used to display column default value
	 */
	private ColumnDefaultTextLine columnDefaultTextLine;
	/**
	 * Text used to display column level comment
	 */
	private ColumnCommentTextLine commentTextLine;
	/**
	 * Text used to display (optional) array 
	 */
	private GlyphTextLine isArrayTextLine;
	/**
	 * Text used to display spacing between data type and column details
	 */
	private GlyphTextLine spacerTextLine;
	/**
	 * Text to display starting bracket
	 */
	private GlyphTextLine startBracketLine;
	/**
	 * Text to display the closing bracket. It is set only when length is displayed.
	 */
	private GlyphTextLine endBracketLine;
	/**
	 * Text used to display comma separator between length and scale
	 */
	private GlyphTextLine commaLine;

	public static final int TEXT_SPACE = 5;
	
	/**
	 * The icon count after the table name is not used in this class.
	 */
	public static final int AFTER_TBL_NM_ICON_COUNT = 2;
	/**
	 * Default color to display text.
	 */
	public static final Color TEXT_COLOR = DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR;
}
