/*
 * Builds a command that removes one column from a table. The column is identified by its
 * class-name map entry and its name, and the command gets the application command chain.
 */
package com.seltatro.dbwrench.command.bldr.column;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.RemoveFromCollector;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;

public class DeleteColumnCmdBldr
{
    private Table table;
    private Column column;

    public static final String MAP_NM = Column.getClassName();

    /**
     * Stores both arguments in fields before building, so concurrent calls on one instance would
     * share and overwrite them.
     */
    public Command getCommand(Table table, Column column)
    {
        this.table = table;
        this.column = column;
        return createCommand();
    }

    private Command createCommand()
    {
        Command cmdL = new RemoveFromCollector(table, MAP_NM, column.getName());
        cmdL.setCommandChain(App.getCommandChain());
        return cmdL;
    }
}
