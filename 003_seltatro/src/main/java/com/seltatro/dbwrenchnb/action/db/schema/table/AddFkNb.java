/*
 * Registered action with no menu entry or shortcut declared here. It gets the add-foreign-key
 * command from the command factory and runs it with the triggering event, doing nothing when the
 * factory returns null.
 */
package com.seltatro.dbwrenchnb.action.db.schema.table;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.awt.ActionID;
import org.openide.awt.ActionRegistration;

/**
 * Add Table Fk to table node in Netbeans Platform.
 */
@Deprecated
@ActionID(category = "DbWrench",
id = "com.seltatro.dbwrenchnb.action.AddFkAction")
@ActionRegistration(displayName = "#CTL_AddFkAction")
public final class AddFkNb implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {
      Command cmd = DbwCmdFactory.getInstance().getAddFkCmd(null);

      if (cmd != null) {
          cmd.actionPerformed(e);
      }
    }
}
