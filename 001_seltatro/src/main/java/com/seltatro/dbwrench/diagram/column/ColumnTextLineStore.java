/*
 * Caches the glyph text lines for one column of a table glyph and builds them through a
 * DbTableTextBuilder bound to that glyph. getColumnGlyphTexts rebuilds only on the first call or
 * when the passed column is not equal to the stored one; otherwise it returns the same list again.
 * A rebuild still renders the column given at construction, and the start point is only updated on
 * a rebuild. The returned list is the internal one, so it is cleared and refilled in place on the
 * next rebuild.
 */
package com.seltatro.dbwrench.diagram.column;

import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.DbTableTextBuilder;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.sketch.core.GlyphTextLine;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public final class ColumnTextLineStore {

    private final Column column;
    private List<GlyphTextLine> textLines;
    private final DbTableTextBuilder tableTextBldr;
    private Point2D start;

    public ColumnTextLineStore(DbTableGlyph tableGlyph, Column column) {
        this.column = column;
        this.tableTextBldr = new DbTableTextBuilder(tableGlyph);
    }

    public List<GlyphTextLine> getColumnGlyphTexts(Column inColumn, Point2D start) {
        if (getNeedsRefresh(inColumn)) {
            this.start = start;
            refresh();
        }

        return textLines;
    }

    public String getColumnNm() {
        return column.getName();
    }

    /**
     * The builder must be filled before its lines are read, so buildTextLines runs first.
     */
    private void refresh() {
        buildTextLines();
        populateArray();
    }

    /**
     * The list is cleared first so that repeated refreshes do not duplicate entries. Each builder
     * getter may return null, and those lines are skipped.
     */
    private void populateArray() {
        textLines.clear();

        addIfNotNull(tableTextBldr.getAutonumberTextLine());
        addIfNotNull(tableTextBldr.getColumnDefaultTextLine());
        addIfNotNull(tableTextBldr.getColumnNmTextLine());
        addIfNotNull(tableTextBldr.getDataTypeTextLine());
        addIfNotNull(tableTextBldr.getEndBracketLine());
        addIfNotNull(tableTextBldr.getIsArrayTextLine());
        addIfNotNull(tableTextBldr.getLengthTextLine());
        addIfNotNull(tableTextBldr.getScaleTextLine());
        addIfNotNull(tableTextBldr.getSignedTextLine());
        addIfNotNull(tableTextBldr.getSpacerTextLine());
        addIfNotNull(tableTextBldr.getStartBracketLine());
        addIfNotNull(tableTextBldr.getCommaTextLine());
    }

    private void addIfNotNull(GlyphTextLine textLine) {
        if (textLine != null) {
            textLines.add(textLine);
        }
    }

    /**
     * Creating the list here has a side effect: populateArray depends on it to call clear(). A
     * null inColumn throws at the equals call.
     */
    private boolean getNeedsRefresh(Column inColumn) {
        boolean notInit = textLines == null;

        if (notInit) {
            textLines = new ArrayList<>();
        }

        boolean columnChanged = ! inColumn.equals(column);
        boolean needsRefresh = notInit || columnChanged;

        return needsRefresh;
    }

    private void buildTextLines() {
        tableTextBldr.buildColumnGlyphTexts(column, start);
    }

}
