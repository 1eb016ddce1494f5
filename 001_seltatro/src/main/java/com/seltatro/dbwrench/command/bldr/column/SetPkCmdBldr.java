/*
 * Toggles a column's membership in its table's primary key. The column is removed from the current
 * key's column names if present and appended if not; with no key, the list starts empty. A new key
 * name is then formed from the table name and the resulting columns. A SetProperty command
 * replaces the old key with the new one, or with null when no columns remain.
 */
package com.seltatro.dbwrench.command.bldr.column;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.SetProperty;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.PkNameBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;

import java.util.ArrayList;

public class SetPkCmdBldr
{
    private PrimaryKey pk;
    private Table table;
    private Column column;

    public Command getCommand(Table table, Column column)
    {
        // The key is captured before createCommand, so the name list and isColumnInPk both read
        // the same key.
        pk = table.getPrimaryKey();
        this.table = table;
        this.column = column;
        return createCommand();
    }

    private Command createCommand()
    {
        ArrayList pkColNames = pk != null ? pk.getKeyColumnNames() : new ArrayList();
        addOrRemoveColNm(pkColNames);
        String newPkName = getNewPkNm(pkColNames);
        // Example: a key on id alone, toggled for id, leaves an empty list, so newPk is null and
        // the table ends up with no primary key.
        PrimaryKey newPk = !pkColNames.isEmpty() ? new PrimaryKey(newPkName, pkColNames) : null;
        PrimaryKey oldPk = table.getPrimaryKey();
        Command cmd = new SetProperty(table, oldPk, newPk);
        cmd.setCommandChain(App.getCommandChain());
        return cmd;
    }

    private void addOrRemoveColNm(ArrayList pkColNames)
    {
        String colName = column.getName();
        boolean isColumnInPk = isColumnInPk();
        if (isColumnInPk)
        {
            pkColNames.remove(colName);
        } else
        {
            pkColNames.add(colName);
        }
    }

    private String getNewPkNm(ArrayList pkColNames)
    {
        PkNameBldr bldr = (PkNameBldr) DbwNameBldrSvr.instance().getNameBldr("PkNameBldr");
        return bldr.getFormedName(table.getName(), pkColNames);
    }

    private boolean isColumnInPk()
    {
        boolean isInPk = false;
        if (pk != null)
        {
            isInPk = pk.containsColumnName(column.getName());
        }
        return isInPk;
    }
}
