/*
 * Computes the pixel width of a table glyph, and the width of its column-name area, from the
 * glyph's render config, its displayed columns and the verbosity flags. The constructor reads the
 * verbosity once. Each public getter reruns doCalcs, which fills the header, name and total width
 * fields before the getter reads one of them. The width is the larger of the title header and the
 * sum of the widest name, the widest details text and fixed icon and edge space.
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
 * Encapsulates all the logic to determine the width of the TableGlyph.
 */
public class TableGlyphWidthCalc {

    /**
     * Pixel gap added between adjacent details phrases; these gaps are not part of the measured
     * string.
     */
    public static final int TEXT_SPACE = 5;
    /**
     * This constant and the next are icon-slot counts, one for the glyph's edges and one after the
     * column names. Both are multiplied by the scaled icon space.
     */
    public static final int EDGE_ICON_COUNT = 4;
    public static final int AFTER_COL_NM_ICON_COUNT = 2;

    /**
     * Read once in the constructor. The cast requires the render config's verbosity config to be a
     * DbVerbosity, or a ClassCastException is thrown.
     */
    private final DbVerbosity vb;
    private DbTableGlyph tableGlyph;
    private Table table;

    /**
     * Scratch results written by each doCalcs run and read by the getters right after it.
     */
    private int headerWidth;
    private double colNmMaxWidth;
    private double totalWidth;
    
    private IconGlyphSizeCalc iconGlyphSizeCalc = new IconGlyphSizeCalc();
    private TableTitleStringBldr tableTitleStrBldr;


    public TableGlyphWidthCalc(DbTableGlyph tableGlyph) {
        this.tableGlyph = tableGlyph;
        tableTitleStrBldr = new TableTitleStringBldr();

        // Must run after tableGlyph is assigned, since getRenderConfig reads it.
        vb = (DbVerbosity) getRenderConfig().getVerbosityConfig();
        this.table = tableGlyph.getTable();
    }

    /**
     * Compute the width of the table glyph. 
     */
    public double getWidth() {
        doCalcs();
        return totalWidth;
    }

    /**
     * Get the maximum column name length in the table.
     */
    public double getColNmMaxWidth() {
        doCalcs();
        return colNmMaxWidth;
    }

    /**
     * The Column with the maximum name length need not have the maximum details length,
     * so both maxima are computed separately.
     */
    private void doCalcs() {
        double detailsWidth;
        double maxDetailWidth = 0;
        List<String> colNames = new ArrayList<>();

        calcHeaderWidth();

        // Only displayed columns count; with none of them, maxDetailWidth stays 0.
        for (Column column : getDisplayColumns()) {
            colNames.add(column.getName());
            detailsWidth = calcColumnDetailsWidth(column);
            maxDetailWidth = Math.max(detailsWidth, maxDetailWidth);
        }

        colNmMaxWidth = GuiHelper.getMaxStringWidth(getFont(), colNames) + getAfterNmIconSpace();
        // Example with an icon space of 16: names up to 80 wide give 80 + 2*16 + 2 = 114. Adding
        // details up to 120 and edges of 4*16 + 8 = 72 gives 306, which beats a 100-pixel title's
        // header of 100 + 3*16 = 148.
        totalWidth = colNmMaxWidth + maxDetailWidth + getEdgeIconSpace();

        // The header width sets a minimum, so the title fits even when no columns are shown.
        totalWidth = Math.max(headerWidth, totalWidth);

    }


    /** 
     * Compute the width of the table header from its title and header icons.
     */
    private void calcHeaderWidth() {
        final int tableHeaderIconCnt = 3;
        String titleStr = getTitleStr();
        // The title is measured in the header font, while names and details use the body font.
        int titleWidth = GuiHelper.getSwingStringLength(titleStr, getRenderConfig().getHeaderFont());
        headerWidth = titleWidth + tableHeaderIconCnt*getIconSpace();
    }

    private double calcColumnDetailsWidth(Column column) {
        ColumnDiagramTextFormatter columnTextFormatter = new ColumnDiagramTextFormatter(column);
        StringBuilder sb = new StringBuilder();
        int phraseCount = 0;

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
        // Example: three enabled phrases get two gaps, adding 10 pixels. With no phrase enabled,
        // the string is empty and no gap is added.
        int totalSpace = phraseCount > 0 ? (phraseCount-1)*TEXT_SPACE : 0;   // TEXT_SPACE is the space between different details parts

        double totalWidth = strWidth + totalSpace;

        return totalWidth;
    }


    private String getDataTypeText(Column column) {
        ColumnDiagramTextFormatter columnTextFormatter = new ColumnDiagramTextFormatter(column);
        boolean showLengthFlag = vb.getShowFlag(DbVerbosity.getKeyLength());
        IDataType dataType = column.getDataType();
        // Length and scale text appears only when the verbosity flag is on and the data type uses
        // a length; the array text is always appended.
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
        return AFTER_COL_NM_ICON_COUNT*getIconSpace() + 1 + 1;
    }

    private double getEdgeIconSpace() {
        return EDGE_ICON_COUNT*getIconSpace() + 4 + 4;
    }

    private int getIconSpace() {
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
