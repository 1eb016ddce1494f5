/*
 * Forwards each ActionEvent to the Command returned by
 * DbwCmdFactory.getInstance().getAddTableCmd(null); when that returns null, the event is dropped
 * without any action.
 */
package com.seltatro.dbwrenchnb.action.db.schema;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AddTableNb implements ActionListener  {
 
    @Override
    public void actionPerformed(ActionEvent e) {
        Command cmd = DbwCmdFactory.getInstance().getAddTableCmd(null); 
        if(cmd != null) {
            cmd.actionPerformed(e);
        }
    }
}
