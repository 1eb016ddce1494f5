/*
 * Runs the factory's add-index command with the triggering event. It is reachable from the table
 * editor popup at position 240, from the schema add menu at position 160, and through the shortcut
 * "A-S-I".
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
id = "com.seltatro.dbwrenchnb.action.AddIndexAction")
@ActionRegistration(displayName = "#CTL_AddIndexAction")
@ActionReferences({
    @ActionReference(path = "Editors/text/x-db-table/Popup", position = 240, separatorAfter = 300),
    @ActionReference(path = "Menu/DbWrench.Schema/EditAdd", position = 160),
    @ActionReference(path = "Shortcuts", name = "A-S-I")})
public final class AddIndexNb implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {
      Command cmd = DbwCmdFactory.getInstance().getAddIndexCmd(null);

      // The factory may return no command; the action then does nothing.
      if (cmd != null) {
          cmd.actionPerformed(e);
      }
    }
}
