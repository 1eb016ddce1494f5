/*
 * Menu action, placed in the schema add menu at position 20 with a separator after it, that gets
 * the add-procedure command from the command factory and runs it with the triggering event. If the
 * factory returns null, the action does nothing.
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
id = "com.seltatro.dbwrenchnb.action.AddProcAction")
@ActionRegistration(displayName = "#CTL_AddProcAction")
@ActionReferences({
    @ActionReference(path = "Menu/DbWrench.Schema/EditAdd", position = 20, separatorAfter = 30)})
public final class AddProcNb implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {
      Command cmd = DbwCmdFactory.getInstance().getAddProcCmd(null);

      if (cmd != null) {
          cmd.actionPerformed(e);
      }
    }
}
