/*
 * Picks between editing and creating a foreign key for a column. When the table already has a
 * foreign key involving the column, that key is opened in a ForeignKeyPanel wrapped in an update
 * prompt. Otherwise a quick-create foreign-key prompt is built from the current user, the lookup
 * database, the diagram and the table.
 */
package com.seltatro.dbwrench.command.bldr.column;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.command.PromptQuickFk;
import com.seltatro.dbwrenchgui.panel.ForeignKeyPanel;
import com.seltatro.sketch.core.Diagram;

import java.util.List;

public class SetFkCmdBldr
{
    private Table table;
    private Column column;
    private Diagram diagram;

    public static final String MAP_NM = ForeignKey.getClassName();

    public Command getCommand(Diagram diagram, Table table, Column column)
    {
        this.table = table;
        this.column = column;
        this.diagram = diagram;
        return createCommand();
    }

    private Command createCommand()
    {
        List<ForeignKey> fks = table.getFksForColumn(column);
        boolean hasForeignKey = !fks.isEmpty();
        Database db = LookupUtil.getLookupDb();
        Command cmd;
        // When several foreign keys cover the column, only the first in the list is edited.
        ForeignKey oldFk = hasForeignKey ? fks.get(0) : null;
        cmd = null;

        // Only this update branch sets the application command chain; the quick-FK prompt below is
        // returned without one.
        if(hasForeignKey)
        {
            ForeignKeyPanel editor = new ForeignKeyPanel(oldFk, db);
            cmd = new PromptCollectionUpdate(table, oldFk, editor);
            cmd.setCommandChain(App.getCommandChain());
        }
        else
        {
            cmd = new PromptQuickFk(App.getUser(), db, diagram, table);
        }

        return cmd;
    }
}
