/*
 * Hands an action event to the add-note command from the shared command factory.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// TODO - Remove class
@Deprecated
public final class AddNoteNb implements ActionListener
{
	
	public void actionPerformed(final ActionEvent e) {
		final Command cmd = DbwCmdFactory.getInstance().getAddNoteCmd(null);
		// A null command means the factory supplied none, so the event is dropped.
		if(cmd != null) {
			cmd.actionPerformed(e);
		}
	}
	

}
