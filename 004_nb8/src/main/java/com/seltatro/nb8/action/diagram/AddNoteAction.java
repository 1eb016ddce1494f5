/*
 * Forwards each action event to the add-note command that DbwCmdFactory returns when asked with a
 * null argument.
 */
package com.seltatro.nb8.action.diagram;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AddNoteAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        Command cmd = DbwCmdFactory.getInstance().getAddNoteCmd(null);
        // The factory may return no command, and then the event is simply dropped.
        if(cmd != null) {
            cmd.actionPerformed(e);
        }
    }
}
