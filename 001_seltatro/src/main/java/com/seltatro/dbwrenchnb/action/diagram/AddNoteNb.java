/*
 * Forwards each ActionEvent to the Command from DbwCmdFactory.getInstance().getAddNoteCmd(null); a
 * null result means the event is silently ignored.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AddNoteNb implements ActionListener  {
 
    @Override
    public void actionPerformed(ActionEvent e) {
        Command cmd = DbwCmdFactory.getInstance().getAddNoteCmd(null); 
        if(cmd != null) {
            cmd.actionPerformed(e);
        }
    }
}
