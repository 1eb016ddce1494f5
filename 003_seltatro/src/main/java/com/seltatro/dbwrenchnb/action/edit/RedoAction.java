/*
 * Presents the redo step of the shared command chain as a Swing action. Each chain notification
 * re-reads the redo command, copies its short description into the tooltip and fires a property
 * change. Bound controls then re-check isEnabled, which is true only while a redo command is
 * cached. setCmdChain must run first to subscribe and take an initial snapshot, or the action
 * stays disabled.
 */
package com.seltatro.dbwrenchnb.action.edit;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Redo command, shows the command, or disabled from there
 *
 */
public final class RedoAction extends AbstractAction implements IObserver
{
	
	// CommandChain notifies this class of actions undone so command shown can be updated
	private CommandChain cmdChain_ = CommandChainMgr.getCmdChain();
	/**
	 * Every constructor call overwrites this, so getInstance returns the latest instance and
	 * creates one only when none exists yet.
	 */
	private static RedoAction instance__ = null;
	private Command redoCmd_ = null;
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/*                                           Constructors                                               */
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public RedoAction() {
		putValue(SMALL_ICON, Icons.REDO);
		instance__ = this;
	}
	
	
	public static RedoAction getInstance() {
		if(instance__ == null) {
			instance__ = new RedoAction();
		}
		return instance__;
	}

	
	public void setCmdChain(CommandChain chain) {
		// Subscribes to the chain in cmdChain_, then refreshes at once so the cached command and
		// tooltip match before any notification arrives.
		this.cmdChain_.addObserver(this);
		update(new UpdateChain());
	}
	
	
	public void actionPerformed(ActionEvent e)
	{
		// Runs the cached command with a null event, so it depends on isEnabled keeping the action
		// off while nothing is cached.
		redoCmd_.actionPerformed(null);
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/*                                     Overrides                                                  */
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public boolean isEnabled() {
		return hasRedoCmd();
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/*                                     Private Stuff                                                  */
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private boolean hasRedoCmd() {
		return redoCmd_ != null;
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/*                                        IObserver                                                     */
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void update(UpdateChain chain) {
			// Update -- enabled
			refresh();
			// The old and new values are both null, so the event is still delivered and listeners
			// re-query the enabled state and tooltip.
			firePropertyChange(null, null, null); //update UI
		
	}


	private void refresh() {
		redoCmd_ = cmdChain_.getRedoCommand();
		// The tooltip stays empty when there is nothing to redo.
		String tooltip = "";
		if(hasRedoCmd()) {
			tooltip = (String)redoCmd_.getValue("ShortDescription"); 			
		} 
		putValue(AbstractAction.SHORT_DESCRIPTION, tooltip);
	}
	
}
