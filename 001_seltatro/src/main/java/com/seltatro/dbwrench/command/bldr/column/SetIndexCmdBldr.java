/*
 * Builds a command that edits or creates an index for a column. If the table already has an index
 * on the column, that index is opened in an IndexEditPanel under an update prompt. Otherwise a new
 * editor is pre-filled with the column and given an automatic name, then wrapped in an add prompt.
 */
package com.seltatro.dbwrench.command.bldr.column;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionAdd;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.panel.IndexEditPanel;

import java.util.List;

public class SetIndexCmdBldr
{
    private Table table;
    private Column column;

    public static final String MAP_NM = Index.getClassName();

    public Command getCommand(Table table, Column column)
    {
        this.table = table;
        this.column = column;
        return createCommand();
    }

    private Command createCommand()
    {
        Command cmd;
        List<Index> indexes = table.getIndexesForColumn(column);
        boolean hasIndex = !indexes.isEmpty();
        if(hasIndex)
        {
            // When several indexes include the column, only the first in the list is edited.
            Index oldIndex = indexes.get(0);
            IndexEditPanel editor = new IndexEditPanel(oldIndex, table);
            cmd = new PromptCollectionUpdate(table, oldIndex, editor);
        }
        else
        {
            // A null index gives the panel no existing index, so it starts empty before the column
            // is added.
            IndexEditPanel editor = new IndexEditPanel(null, table);
            editor.preAddColumn(column);
            editor.setAutoName();
            cmd = new PromptCollectionAdd(table, MAP_NM, editor);
        }
        // Set once here for both the update and the add branch.
        cmd.setCommandChain(App.getCommandChain());
        return cmd;
    }
}
