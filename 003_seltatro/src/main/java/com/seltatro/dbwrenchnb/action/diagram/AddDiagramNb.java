package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// TODO - Remove class
@Deprecated
public final class AddDiagramNb implements ActionListener {
	
	/**
	 * Hands the event straight to the add-diagram command from DbwCmdFactory; nothing in this
	 * class decides anything.
	 */
	public void actionPerformed(ActionEvent e) {
		// Allow DbwCmdFactory to create the command
		DbwCmdFactory.getInstance().getAddDiagramCmd().actionPerformed(e);
	} 
}
