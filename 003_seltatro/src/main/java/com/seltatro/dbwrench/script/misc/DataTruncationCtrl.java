package com.seltatro.dbwrench.script.misc;

import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.builder.RenameScriptUtil;
import com.seltatro.dbwrench.script.pair.ColumnPair;
import com.seltatro.dbwrench.script.pair.TablePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the server columns whose data the update script may cut: the design column has another
 * data type, or a shorter length or scale. The pairs come from the rename matches, so
 * recalculate after those are refreshed.
 */
public final class DataTruncationCtrl {

    /**
     * Gives the table and column pairs; recalculate reads them fresh on each call.
     */
    private final RenameScriptUtil renameScriptUtil_;
    private final List<String> truncatedCols_ = new ArrayList<>();

    public DataTruncationCtrl(RenameScriptUtil renameScriptUtil) {
        renameScriptUtil_ = renameScriptUtil;
    }

    public void recalculate() {
        // Cleared first, so calling recalculate again does not list a column twice.
        truncatedCols_.clear();
        for (Iterator it = renameScriptUtil_.getTablePairs(false).iterator(); it.hasNext();) {
            TablePair tblPair = (TablePair) it.next();
            Table designTbl = tblPair.getDesignTable();
            for (Iterator itCol = renameScriptUtil_.getColumnPairs(designTbl, false).iterator(); itCol.hasNext();) {
                ColumnPair colPair = (ColumnPair) itCol.next();
                Column svrCol = colPair.getSvrColumn();
                Column designCol = colPair.getDesignColumn();
                if (getMayTruncate(svrCol, designCol)) {
                    truncatedCols_.add(designTbl.getDotNote() + "." + designCol.getName() + ": "
                            + svrCol.getDataTypeDescFull() + " -> " + designCol.getDataTypeDescFull());
                }
            }
        }
    }

    private boolean getMayTruncate(Column svrCol, Column designCol) {
        // Any change of type counts, even a widening one.
        if (svrCol.getDataTypeId() != designCol.getDataTypeId()) {
            return true;
        }
        // For example, a server VARCHAR(50) with a design VARCHAR(20) gives 20 < 50, so the column
        // is listed.
        return isSmaller(designCol.getLength(), svrCol.getLength()) || isSmaller(designCol.getScale(), svrCol.getScale());
    }

    /** A set size below the server's size; a size set where the server had none also limits. */
    private boolean isSmaller(Integer designSize, Integer svrSize) {
        // A design with no size is never counted as smaller.
        if (designSize == null) {
            return false;
        }
        // For example, a design scale of 2 where the server had none counts as smaller.
        return svrSize == null || designSize.intValue() < svrSize.intValue();
    }

    /** The warning to show before the script runs, or "" when no column may be cut. */
    public String getWarning() {
        if (truncatedCols_.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("Data may be truncated or lost in these columns:");
        for (String col : truncatedCols_) {
            sb.append("\n    ").append(col);
        }
        return sb.toString();
    }
}
