/*
 * Lays out the text pieces that a database table glyph draws on one column row: the column name,
 * then optionally the data type with its length, scale and array marker, then optional detail
 * parts. buildColumnGlyphTexts clears the previous column's lines and creates each piece at a
 * moving cursor. After the name, each piece starts where the one before it ends. Which pieces
 * appear depends on the show flags of the DbVerbosity in the glyph's render config, and the font
 * comes from that same config. The name-column alignment width and the overall column width are
 * computed from the glyph in the constructor and again in getMaxWidth. After a build, callers read
 * the lines through the getters, which return null for any piece not built for the current column.
 */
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

public final class DbTableTextBuilder implements IObserver {
    private Table table_;
    private final DbTableGlyph tableGlyph;
    /**
     * X offset from the row start at which the data type begins, taken as the widest column-name
     * width; it is refreshed only by the constructor and getMaxWidth, so builds between those
     * calls reuse the last value.
     */
    private int alignTabX_ = 0;
    /**
     * Width of the whole column area from TableGlyphWidthCalc, compared against the title width in
     * getMaxWidth.
     */
    private int columnsMaxWidth;

    private ColumnDiagramTextFormatter columnTextFormatter;
    private IconGlyphSizeCalc iconGlyphSizeCalc = new IconGlyphSizeCalc();

    private ColumnNameTextLine columnNmTextLine;
    private DataTypeTextLine dataTypeTextLine;
    private DataLengthTextLine lengthTextLine;
    private DataScaleTextLine scaleTextLine;
    private SignedTextLine signedTextLine;
    private AutoNumberTextLine autonumberTextLine;
    private ColumnDefaultTextLine columnDefaultTextLine;
    private ColumnCommentTextLine commentTextLine;
    private TableTitleStringBldr tableTitleStrBldr = new TableTitleStringBldr();
    private GlyphTextLine isArrayTextLine;
    private GlyphTextLine spacerTextLine;
    private GlyphTextLine startBracketLine;
    private GlyphTextLine endBracketLine;
    private GlyphTextLine commaLine;

    /**
     * Pixels added after a line when incrementCursor is asked for a spacer; in this class only the
     * detail lines ask for it.
     */
    public static final int TEXT_SPACE = 5;
    public static final int AFTER_TBL_NM_ICON_COUNT = 2;

    /**
     * The colour all text lines will be drawn with.
     */
    public static final Color TEXT_COLOR = DbTableGlyph.MAIN_TEXT_DEFAULT_COLOR;


    /**
     * Reads the table from the glyph and computes the alignment and column widths at once, so
     * buildColumnGlyphTexts can indent correctly without a prior getMaxWidth call.
     */
    public DbTableTextBuilder(DbTableGlyph tableGlyph){
        this.tableGlyph = tableGlyph;
        this.table_ = tableGlyph.getTable();
        updateCalcs();

    }

    /**
     * The formatter is replaced first because the data-type and detail builders read the array,
     * signed, auto-number, default and comment texts from it. The data-type group is built only
     * when its flag is on; the detail group is always entered and checks its own flags.
     */
    public void buildColumnGlyphTexts(Column column, Point2D start){
        this.columnTextFormatter = new ColumnDiagramTextFormatter(column);

        clearTextLines();
        Point2D cursor = new Point2D.Double(start.getX(), start.getY());

        // column name
        this.columnNmTextLine = new ColumnNameTextLine(table_, column, cursor, getFont());
        // The name line does not advance the cursor by its own width; the indent below uses
        // alignTabX_ instead.
        setTextLineCoordSpace(this.columnNmTextLine);

        // Move text line cursor to indent into position after the column name.
        cursor = new Point2D.Double(cursor.getX() + this.alignTabX_, cursor.getY());

        // Data Type
        boolean showDataType = getVb().getShowFlag(DbVerbosity.getKeyDataType());
        if (showDataType) {
            cursor = buildDataTypeTextLines(column, cursor);
        }

        // Column Detail
        cursor = buildColumnDetailTextLines(column, cursor);

    }

    /**
     * Runs before each column so an optional line skipped for this column does not keep the
     * previous column's object. The spacer and bracket lines are reset here as well.
     */
    private void clearTextLines(){
        this.columnNmTextLine = null;
        this.dataTypeTextLine = null;
        this.lengthTextLine = null;
        this.scaleTextLine = null;
        this.isArrayTextLine = null;
        this.lengthTextLine = null;
        this.scaleTextLine = null;
        this.signedTextLine = null;
        this.autonumberTextLine = null;
        this.columnDefaultTextLine = null;
        this.commentTextLine = null;
        this.commaLine = null;
        this.spacerTextLine = null;
        this.startBracketLine = null;
        this.endBracketLine = null;
    }

    /**
     * Gets the max width of this table glyph.
     * @return max width
     * @deprecated
     */
    @Deprecated
    public int getMaxWidth() {
        // Recomputes the widths first, so both the result and the alignment used by later builds
        // reflect the glyph's current display columns.
        updateCalcs();

        int headerWidth = GuiHelper.getSwingStringLength(getTitleStr(),
                getRenderConfig().getHeaderFont());
        // Example: a 120 pixel title and an icon space of 16 give 120 + 3 * 16 = 168; with a 200
        // pixel column area the result is 200, and with no display columns it stays 168.
        int tableHeaderIconCnt = 3;
        int maxWidth = headerWidth + (tableHeaderIconCnt * getIconSpace());

        // With no display columns, the width is the title plus icons. Otherwise the result is the
        // larger of the title plus icons and the columns' width.
        if (getDisplayColumns().isEmpty()){
            return maxWidth;
        }
        else{
            maxWidth = Math.max(maxWidth, columnsMaxWidth);
        }
        return maxWidth;
    }

    /**
     * Casts the render config's verbosity, so that config must hold a DbVerbosity or a
     * ClassCastException is thrown.
     */
    public DbVerbosity getVb(){return (DbVerbosity) getRenderConfig().getVerbosityConfig();}

    /**
     * Moves right by the line's width plus TEXT_SPACE when addSpacer is set and keeps y; e.g. x
     * 100 and width 40 give 145 with a spacer and 140 without.
     */
    public Point2D.Double incrementCursor(Point2D cursor, GlyphTextLine typeTextLine, boolean addSpacer){
        int xSpace = addSpacer ? TEXT_SPACE : 0;
        double newX = cursor.getX() + typeTextLine.getWidth() + xSpace;
        return new Point2D.Double(newX, cursor.getY());
    }

    private void updateCalcs(){
        calcMaxWidths();
    }

    private List<Column> getDisplayColumns(){
        return tableGlyph.getDisplayColumns();
    }

    /**
     * Builds a fresh TableGlyphWidthCalc on each call and truncates its double results to int.
     */
    private void calcMaxWidths(){
        TableGlyphWidthCalc widthCalc = new TableGlyphWidthCalc(tableGlyph);
        this.alignTabX_ = (int) widthCalc.getColNmMaxWidth();
        this.columnsMaxWidth = (int) widthCalc.getWidth();
    }

    /**
     * Applies the glyph's coordinate space to the line and returns the cursor just past it; each
     * optional piece goes through here so placement and cursor advance stay paired.
     */
    private Point2D setCoordSpaceDisp(GlyphTextLine textLine, Point2D cursor, boolean addSpacer){
        setTextLineCoordSpace(textLine);
        return incrementCursor(cursor, textLine, addSpacer);
    }

    /**
     * Places the data type, then an optional bracketed length and scale, then the array text and a
     * two-space spacer, all without TEXT_SPACE, so the pieces read as one token right after the
     * type name.
     */
    private Point2D buildDataTypeTextLines(Column column, Point2D cursor){
        // data type
        DbVerbosity vb = getVb();

        boolean showLengthFlag = vb.getShowFlag(DbVerbosity.getKeyLength());
        IDataType dataType = column.getDataType();
        // Length needs both the Length flag and a data type that uses a length; if either is
        // false, no brackets, length or scale are built.
        boolean displayLength = showLengthFlag && dataType.isLengthUsed();

        this.dataTypeTextLine = new DataTypeTextLine(column, cursor, getFont());
        cursor = setCoordSpaceDisp(dataTypeTextLine, cursor, false);

        String strIsArray;
        strIsArray = this.columnTextFormatter.getIsArrayText();
        // length scale brackets.
        if (displayLength) {
            cursor = (appendLengthScaleTextLines(column, cursor));
        }

        // isArray
        this.isArrayTextLine = createBasicTextLine(cursor, strIsArray);
        // The array line follows the closing bracket, or the type name directly when no length is
        // shown.
        cursor = setCoordSpaceDisp(isArrayTextLine, cursor, false);
        // spacer to separate DataType and detail
        this.spacerTextLine = createBasicTextLine(cursor, "  ");
        cursor = setCoordSpaceDisp(spacerTextLine, cursor, false);

        return cursor;
    }

    private Point2D appendLengthScaleTextLines(Column column, Point2D inCursor){
        Point2D cursor = inCursor;

        this.startBracketLine = createBasicTextLine(inCursor, "(");
        cursor = setCoordSpaceDisp(startBracketLine, inCursor, false);

        this.lengthTextLine = new DataLengthTextLine(column, cursor, getFont());
        cursor = setCoordSpaceDisp(lengthTextLine, cursor, false);

        // Scale is shown only for a non-null scale: length 10 with scale 2 gives (10, 2), while a
        // null scale gives (10).
        boolean displayScale = (column.getScale() != null);
        if (displayScale) {
            this.commaLine = createBasicTextLine(cursor, ", ");
            cursor = setCoordSpaceDisp(commaLine, cursor, false);

            this.scaleTextLine = new DataScaleTextLine(column, cursor, getFont());
            cursor = setCoordSpaceDisp(scaleTextLine, cursor, false);
        }

        this.endBracketLine = createBasicTextLine(cursor, ")");
        cursor = setCoordSpaceDisp(endBracketLine, cursor, false);
        return cursor;
    }

    /**
     * Each enabled detail line is followed by TEXT_SPACE; a disabled one leaves its field null
     * from clearTextLines. The order signed, auto number, default, comment is the left-to-right
     * order on the row.
     */
    private Point2D buildColumnDetailTextLines(Column column, Point2D inCursor){
        DbVerbosity vb = getVb();
        Point2D cursor = new Point2D.Double(inCursor.getX(), inCursor.getY());
        if (vb.getShowFlag(DbVerbosity.getKeySigned())) {
            this.signedTextLine = new SignedTextLine(column, cursor, getFont(),
                    columnTextFormatter.getSignedText());
            cursor = setCoordSpaceDisp(signedTextLine, cursor, true);
        }
        if (vb.getShowFlag(DbVerbosity.getKeyAutoNumber())) {
            this.autonumberTextLine = new AutoNumberTextLine(column, cursor, getFont(),
                    columnTextFormatter.getAutoNumberText());
            cursor = setCoordSpaceDisp(autonumberTextLine, cursor, true);
        }
        if (vb.getShowFlag(DbVerbosity.getKeyDefault())) {
            this.columnDefaultTextLine = new ColumnDefaultTextLine(column, cursor, getFont(),
                    columnTextFormatter.getDefaultText());
            cursor = setCoordSpaceDisp(columnDefaultTextLine, cursor, true);
        }
        if (vb.getShowFlag(DbVerbosity.getKeyComment())) {
            this.commentTextLine = new ColumnCommentTextLine(column, cursor, getFont(),
                    this.columnTextFormatter.getCommentText());
            cursor = setCoordSpaceDisp(commentTextLine, cursor, true);
        }
        return cursor;
    }

    @Override
    public void update(UpdateChain chain) {
    }

    /**
     * Plain text line in the shared font and TEXT_COLOR, used here for the brackets, comma, array
     * text and spacer.
     */
    public GlyphTextLine createBasicTextLine(Point2D cursor, String text){
        return new GlyphTextLine(text, cursor, getFont(),
                0, TEXT_COLOR);
    }

    /**
     * Each line gets its own Point built from the glyph start rather than one shared object.
     */
    private void setTextLineCoordSpace(GlyphTextLine textLine){
        textLine.setCoordSpace(new Point(tableGlyph.getStart()));
    }

    private Font getFont(){
        return getRenderConfig().getFont();
    }

    public RenderConfig getRenderConfig(){
        return tableGlyph.getRenderConfig();
    }

    /**
     * The icon space follows the render config's scale factor, so the header width in getMaxWidth
     * grows with the zoom.
     */
    private int getIconSpace(){
        return iconGlyphSizeCalc.getIconSpace(getRenderConfig().getScaleFactor());
    }

    /**
     * These getters return lines from the latest buildColumnGlyphTexts call, or null for any piece
     * that call did not build.
     */
    public AutoNumberTextLine getAutonumberTextLine() {
        return this.autonumberTextLine;
    }

    public ColumnDefaultTextLine getColumnDefaultTextLine() {
        return this.columnDefaultTextLine;
    }

    public ColumnNameTextLine getColumnNmTextLine() {
        return this.columnNmTextLine;
    }

    public GlyphTextLine getCommaTextLine() {
        return this.commaLine;
    }

    public ColumnCommentTextLine getCommentTextLine() {
        return this.commentTextLine;
    }

    public DataTypeTextLine getDataTypeTextLine() {
        return this.dataTypeTextLine;
    }

    public GlyphTextLine getEndBracketLine() {
        return this.endBracketLine;
    }

    public GlyphTextLine getIsArrayTextLine() {
        return this.isArrayTextLine;
    }

    public DataLengthTextLine getLengthTextLine() {
        return this.lengthTextLine;
    }

    public DataScaleTextLine getScaleTextLine() {
        return this.scaleTextLine;
    }

    public SignedTextLine getSignedTextLine() {
        return this.signedTextLine;
    }

    public GlyphTextLine getSpacerTextLine() {
        return this.spacerTextLine;
    }

    public GlyphTextLine getStartBracketLine() {
        return this.startBracketLine;
    }
    /**
     * The title depends on the verbosity as well as the table, so getMaxWidth measures it with the
     * current flags.
     */
    private String getTitleStr() { return this.tableTitleStrBldr.getTitleStr(table_, getVb()); }
}
