/*
 * Works out how wide a table glyph must be from its render config's fonts and scale factor and
 * from the verbosity flags. Each public getter reruns doCalcs. doCalcs measures the title header,
 * then the widest column name and the widest detail string among the displayed columns, and adds
 * fixed icon and padding allowances. The header width acts as a lower bound. Fonts and icon space
 * are read from the render config on every call, but the verbosity is taken once, in the
 * constructor.
 */
package com.seltatro.dbwrench.diagram.table;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.DbVerbosity;
import com.seltatro.dbwrench.diagram.column.ColumnDiagramTextFormatter;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.glyph.calc.IconGlyphSizeCalc;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * Calculates the Width of a Table Glyph
 *
 */
public class TableGlyphWidthCalc {
    private DbTableGlyph tableGlyph;

    private Table table;

    /**
     * This is set once from the glyph's render config, so later verbosity changes need a new
     * calculator; the cast requires that config to hold a DbVerbosity.
     */
    private final DbVerbosity vb;

    private double colNmMaxWidth;

    private IconGlyphSizeCalc iconGlyphSizeCalc = new IconGlyphSizeCalc();
    private int headerWidth;
    private double totalWidth;
    private TableTitleStringBldr tableTitleStrBldr = new TableTitleStringBldr();

    /**
     * Pixels added between each pair of adjacent detail phrases.
     */
    public static final int TEXT_SPACE = 5;

    /**
     * Icon slots counted into the edge allowance that getEdgeIconSpace adds to the total width.
     */
    public static final int EDGE_ICON_COUNT = 2 + 2;
    public static final int AFTER_COL_NM_ICON_COUNT = 2;

    public TableGlyphWidthCalc(DbTableGlyph tableGlyph) {
        this.tableGlyph = tableGlyph;
        vb = (DbVerbosity) getRenderConfig().getVerbosityConfig();
        this.table = tableGlyph.getTable();
    }

    /**
     * Everything is recomputed on each call, so asking for both this value and getColNmMaxWidth
     * measures all columns twice.
     */
    public double getWidth() {
        doCalcs();
        return totalWidth;
    }

    public double getColNmMaxWidth() {
        doCalcs();
        return colNmMaxWidth;
    }

    private void doCalcs() {
        // Compute Header Width
        calcHeaderWidth();

        // Compute Details Width
        List<String> colNames = new ArrayList<>();
        double maxDetailWidth = 0;

        for (Column column: getDisplayColumns()) {
            colNames.add(column.getName());

            double detailWidth = calcColumnDetailsWidth(column);
            maxDetailWidth = Math.max(detailWidth, maxDetailWidth);
        }

        // Example: with an icon space of 16, this adds 2*16+2 = 34 to the widest name, and the
        // next line adds 4*16+8 = 72 for the edges on top of the widest detail.
        colNmMaxWidth =  GuiHelper.getMaxStringWidth(getFont(), colNames) + getAfterNmIconSpace();
        totalWidth = colNmMaxWidth + maxDetailWidth + getEdgeIconSpace();

        // The header width sets a minimum, so the title fits even when no columns are shown.
        totalWidth = Math.max(headerWidth, totalWidth);
    }

    private void calcHeaderWidth() {
        int titleWidth = GuiHelper.getSwingStringLength(getTitleStr(), getRenderConfig().getHeaderFont());
        // Space for three header icons is added to the measured title width.
        int tableHeaderIconCnt = 3;
        headerWidth = titleWidth + (tableHeaderIconCnt * getIconSpace());
    }

    private double calcColumnDetailsWidth(Column column) {
        ColumnDiagramTextFormatter columnTextFormatter = new ColumnDiagramTextFormatter(column);

        StringBuilder sb = new StringBuilder();

        int phraseCount = 0;

        // Phrases are appended with no separator, and the gaps between them are added afterwards
        // through TEXT_SPACE, one per extra phrase.
        if (vb.getShowFlag(DbVerbosity.getKeyDataType())) {
            sb.append(getDataTypeText(column));
            phraseCount++;
        }

        if (vb.getShowFlag(DbVerbosity.getKeySigned())) {
            sb.append(columnTextFormatter.getSignedText());
            phraseCount++;
        }

        if (vb.getShowFlag(DbVerbosity.getKeyAutoNumber())) {
            sb.append(columnTextFormatter.getAutoNumberText());
            phraseCount++;
        }

        if (vb.getShowFlag(DbVerbosity.getKeyDefault())) {
            sb.append(columnTextFormatter.getDefaultText());
            phraseCount++;
        }

        if (vb.getShowFlag(DbVerbosity.getKeyComment())) {
            sb.append(columnTextFormatter.getCommentText());
            phraseCount++;
        }

        String detailStr = sb.toString();

        int strWidth = GuiHelper.getSwingStringLength(detailStr, getFont());

        // Example: three shown phrases add (3-1)*5 = 10 pixels, while with no phrases shown the
        // gap is zero rather than -5.
        int totalSpace = (phraseCount > 0) ? (phraseCount-1) * TEXT_SPACE : 0;

        double totalWidth = strWidth + totalSpace;

        return totalWidth;
    }

    private String getDataTypeText(Column column) {
        ColumnDiagramTextFormatter columnTextFormatter = new ColumnDiagramTextFormatter(column);

        boolean showLengthFlag = vb.getShowFlag(DbVerbosity.getKeyLength());
        IDataType dataType = column.getDataType();
        // Length and scale text appears only when the flag is on and the data type uses a length;
        // the array text is appended whatever the flags are.
        boolean displayLength = showLengthFlag && dataType.isLengthUsed();

        StringBuilder sb = new StringBuilder();
        sb.append(column.getDataTypeDesc());
        if (displayLength) {
            sb.append(columnTextFormatter.getLengthScaleText());
        }
        sb.append(columnTextFormatter.getIsArrayText());

        return sb.toString();
    }

    private String getTitleStr() {
        return tableTitleStrBldr.getTitleStr(table, vb);
    }

    private double getAfterNmIconSpace() {
        return (AFTER_COL_NM_ICON_COUNT * getIconSpace()) + 2;
    }

    private double getEdgeIconSpace() {
        return (EDGE_ICON_COUNT * getIconSpace()) + 8;
    }

    private int getIconSpace() {
        // Icon allowances follow the current scale factor, so every width derived from them
        // changes with it.
        return iconGlyphSizeCalc.getIconSpace(getRenderConfig().getScaleFactor());
    }

    private Font getFont() {
        return getRenderConfig().getFont();
    }

    private RenderConfig getRenderConfig() {
        return tableGlyph.getRenderConfig();
    }

    private List<Column> getDisplayColumns() {
        return tableGlyph.getDisplayColumns();
    }
}
