/*
 * Static lookups that report whether a column is referenced by any foreign key or any view of a
 * database, so that a type change can be blocked.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl.checker;

import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.View;

import java.util.ArrayList;
import java.util.List;

public class ColumnUsage {

    /**
     * Compares dot notation against both the child and the parent columns of every foreign key, so
     * a column on either end counts; returns at the first match.
     */
    public static boolean isColumnInAForeignKey(Database db,
            Column column) {
        for (ForeignKey fk : db.getAllFKs()) {
            List<Column> fkColumns = new ArrayList<>(fk.getChildColumns());
            fkColumns.addAll(fk.getParentColumns());
            for (Column fkColumn : fkColumns) {
                if (fkColumn.getDotNote().equals(column.getDotNote())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This is a plain text search: "Qty" becomes ".qty" and matches any view whose lowercased SQL
     * contains it, such as "select o.qty from orders o".
     */
    public static boolean isColumnInAView(Database db, Column column) {
        String dotNameLc = "." + column.getName().toLowerCase();
        for (View view : db.getAllViewsGen()) {
            if (view.getSql().toLowerCase().contains(dotNameLc)) {
                return true;
            }
        }
        return false;
    }
}
