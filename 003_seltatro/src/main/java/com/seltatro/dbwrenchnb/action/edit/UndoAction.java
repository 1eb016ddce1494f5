/*
 * Presents the undo step of the shared command chain as a Swing action. Each chain notification
 * caches the current undo command, puts its short description into the tooltip and fires a
 * property change. Listeners then re-check isEnabled, which holds only while an undo command is
 * cached. Calling setCmdChain subscribes this action and takes the first snapshot; before that it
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
 * The undo command implementation, gets the command and show it, or disabled itself,
 *
 */
@Deprecated
public final class UndoAction extends AbstractAction implements IObserver
{
	
	// CommandChain notifies this class of actions undone so command shown can be updated
	private CommandChain cmdChain_ = CommandChainMgr.getCmdChain();
	
	/**
	 * Each constructor call replaces this, so getInstance hands back the latest instance and
	 * constructs one only when none exists.
	 */
	private static UndoAction instance__ = null;

	private Command undoCmd_ = null;
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/*                                           Constructors                                               */
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public UndoAction() {
		putValue(SMALL_ICON, Icons.UNDO);
		instance__ = this;
	}
	
	
	public static UndoAction getInstance() {
		if(instance__ == null) {
			instance__ = new UndoAction();
		}
		return instance__;
	}

	
	public void setCmdChain(CommandChain chain) {
		// Registers with the chain in cmdChain_, then refreshes immediately so the cached command
		// and tooltip are current before the first notification.
		this.cmdChain_.addObserver(this);
		update(new UpdateChain());
	}
	
	
	public void actionPerformed(ActionEvent e)	{
		// Executes the cached command with a null event and depends on isEnabled keeping the
		// action off while nothing is cached.
		undoCmd_.actionPerformed(null);
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/*                                     Overrides                                                  */
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public boolean isEnabled() {
		return hasUndoCmd();
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/*                                     Private Stuff                                                  */
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private boolean hasUndoCmd() {
		return undoCmd_ != null;
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	/*                                        IObserver                                                     */
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void update(UpdateChain chain) {
			// Update -- enabled
			refresh();
			// Because both values are null, the change event is still sent, and listeners re-read
			// the enabled state and tooltip.
			firePropertyChange(null, null, null); //update UI
		
	}


	private void refresh() {
		undoCmd_ = cmdChain_.getUndoCommand();
		// The tooltip stays empty while there is nothing to undo.
		String tooltip = "";
		if(hasUndoCmd()) {
			tooltip = (String)undoCmd_.getValue("ShortDescription"); 			
		} 
		putValue(AbstractAction.SHORT_DESCRIPTION, tooltip);
	}
	
}
