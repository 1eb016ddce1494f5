/*
 * Forwards each action event, unchanged, to the add-diagram command taken from the singleton
 * DbwCmdFactory.
 */
package com.seltatro.nb8.action.diagram;

import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a diagram.
 */
public final class AddDiagramAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        DbwCmdFactory.getInstance().getAddDiagramCmd().actionPerformed(e);        
    }
}
