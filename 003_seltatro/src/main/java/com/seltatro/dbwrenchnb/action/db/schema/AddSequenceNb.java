/*
 * Registered action with no menu entry or shortcut declared here. It gets the add-sequence command
 * from the command factory and passes the event on to it; if the factory returns null, the event
 * is dropped.
 */
package com.seltatro.dbwrenchnb.action.db.schema;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.awt.ActionID;
import org.openide.awt.ActionRegistration;

/**
 * Add Sequence to Schema in Netbeans Platform.
 */
@Deprecated
@ActionID(category = "DbWrench",
id = "com.seltatro.dbwrenchnb.action.AddSequenceAction")
@ActionRegistration(displayName = "#CTL_AddSequenceAction")
public final class AddSequenceNb implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {
      Command cmd = DbwCmdFactory.getInstance().getAddSequenceCmd(null);

      if (cmd != null) {
          cmd.actionPerformed(e);
      }
    }
}
