/*
 * Forwards each action event to the add-schema command from DbwCmdFactory and holds no logic of
 * its own.
 */
package com.seltatro.dbwrenchnb.action.db;

import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AddSchemaNb implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
       DbwCmdFactory.getInstance().getAddSchemaCmd().actionPerformed(e);
    }

}
