package com.seltatro.dbwrench.script.svrSync;

import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;

/**
 * Shared lookups that map design objects to server objects by the table's dotted name.
 */
public abstract class BaseSyncCtrl
{

    /**
     * Get a table from the server database that represents the same table in the design model.
     * Can return null if none exists.
     */
    protected Table getServerTable(Database svrDb, Table designTable)
    {
        // Tables are matched by dotted name, so a table renamed in the design is not found and
        // gives null.
        String tableDotNote = designTable.getDotNote();
        if (svrDb.containsTable(tableDotNote))
        {
            return svrDb.getTableFromDotNote(tableDotNote);
        }
        return null;
    }

    /**
     * Translate design model column to server Database column.
     * Can return null if none exists.
     */
    protected Column getServerColumn(Database svrDb, Column designColumn)
    {
        Column svrColumn = null;

        String tableDotNote = designColumn.getTable().getDotNote();
        if (svrDb.containsTable(tableDotNote))
        {
            Table table = svrDb.getTableFromDotNote(tableDotNote);
            // Checked first so that null is returned rather than relying on getColumn for a
            // missing name.
            if (table.contains(Column.getClassName(), designColumn.getName()))
            {
                svrColumn = table.getColumn(designColumn.getName());
            }
        }
        return svrColumn;
    }

}
