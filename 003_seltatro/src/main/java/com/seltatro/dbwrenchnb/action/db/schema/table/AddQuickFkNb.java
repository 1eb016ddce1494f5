/*
 * Forwards the action event to the quick foreign key command that the shared command factory
 * returns.
 */
package com.seltatro.dbwrenchnb.action.db.schema.table;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@Deprecated 
public final class AddQuickFkNb implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The factory is passed null; if it returns no command, the event is ignored.
        final Command cmd = DbwCmdFactory.getInstance().getAddQuickFkCmd(null);
        if (cmd != null)
            cmd.actionPerformed(e);
    }
}// AddQuickFkNb
