/*
 * Passes each ActionEvent straight to the command from
 * DbwCmdFactory.getInstance().getAddDiagramCmd(), which takes no argument and is not null-checked.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AddDiagramNb implements ActionListener  {
 
    @Override
    public void actionPerformed(ActionEvent e) {
        DbwCmdFactory.getInstance().getAddDiagramCmd().actionPerformed(e);
    }
}
