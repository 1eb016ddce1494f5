/*
 * Schema add menu action at position 30, also bound to the shortcut "A-S-V", that gets the
 * add-view command from the command factory and runs it with the triggering event.
 */
package com.seltatro.dbwrenchnb.action.db.schema;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;

@ActionID(category = "DbWrench",
id = "com.seltatro.dbwrenchnb.action.AddViewAction")
@ActionRegistration(displayName = "#CTL_AddViewAction")
@ActionReferences({
    @ActionReference(path = "Menu/DbWrench.Schema/EditAdd", position = 30),
    @ActionReference(path = "Shortcuts", name = "A-S-V")})
public final class AddViewNb implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {
      Command cmd = DbwCmdFactory.getInstance().getAddViewCmd(null);

      // The factory may return no command; the action then does nothing.
      if (cmd != null) {
          cmd.actionPerformed(e);
      }
    }
}
