/*
 * Schema add menu action at position 10, also bound to the shortcut "A-S-T", that gets the
 * add-table command from the command factory and runs it with the triggering event.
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
id = "com.seltatro.dbwrenchnb.action.AddTableAction")
@ActionRegistration(displayName = "#CTL_AddTableAction")
@ActionReferences({
    @ActionReference(path = "Menu/DbWrench.Schema/EditAdd", position = 10),
    @ActionReference(path = "Shortcuts", name = "A-S-T")})
public final class AddTableNb implements ActionListener {

    @Override
    public void actionPerformed(final ActionEvent e) {
        Command cmd = DbwCmdFactory.getInstance().getAddTableCmd(null);

        // The factory may return no command; the action then does nothing.
        if (cmd != null) {
            cmd.actionPerformed(e);
        }
    }
}
