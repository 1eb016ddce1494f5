/*
 * Runs the factory's add-trigger command with the triggering event. It is reachable from the table
 * editor popup at position 260, from the schema add menu at position 180, and through the shortcut
 * "A-S-E".
 */
package com.seltatro.dbwrenchnb.action.db.schema.table;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;

@ActionID(category = "DbWrench",
id = "com.seltatro.dbwrenchnb.action.AddTriggerAction")
@ActionRegistration(displayName = "#CTL_AddTriggerAction")
@ActionReferences({
    @ActionReference(path = "Editors/text/x-db-table/Popup", position = 260, separatorAfter = 300),
    @ActionReference(path = "Menu/DbWrench.Schema/EditAdd", position = 180),
    @ActionReference(path = "Shortcuts", name = "A-S-E")})
public final class AddTriggerNb implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {
      Command cmd = DbwCmdFactory.getInstance().getAddTriggerCmd(null);

      // The factory may return no command; the action then does nothing.
      if (cmd != null) {
          cmd.actionPerformed(e);
      }
    }
}
