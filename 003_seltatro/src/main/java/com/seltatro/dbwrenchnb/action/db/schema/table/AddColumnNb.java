/*
 * Runs the factory's add-column command, passing the triggering event unchanged. It is reachable
 * from the table editor popup, at position 220 with separators before and after, and from the
 * schema add menu at position 140.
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

/**
 * Add column to table node in Netbeans Platform.
 */
@Deprecated
@ActionID(category = "DbWrench",
id = "com.seltatro.dbwrenchnb.action.AddColumnAction")
@ActionRegistration(displayName = "#CTL_AddColumnAction")
@ActionReferences({
    @ActionReference(path = "Editors/text/x-db-table/Popup", position = 220, separatorBefore = 210, separatorAfter = 500),
    @ActionReference(path = "Menu/DbWrench.Schema/EditAdd", position = 140)})
public final class AddColumnNb implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {
      Command cmd = DbwCmdFactory.getInstance().getAddColumnCmd(null);

      // The factory may return no command; the action then does nothing.
      if (cmd != null) {
          cmd.actionPerformed(e);
      }
    }
}
