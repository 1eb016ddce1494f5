/*
 * Exposes the shared command chain's redo command as a Swing action that is enabled only while a
 * redo command exists. It observes the chain, and on each notification caches the current redo
 * command, copies its short description as the tooltip and fires a property change. Running the
 * action passes a null event to the cached command.
 */
package com.seltatro.nb8.action.edit;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class RedoAction extends AbstractAction implements IObserver {
    private final CommandChain cmdChain_ = CommandChainMgr.getCmdChain();
    private Command redoCmd_ = null;
    
    public RedoAction() {
        putValue(NAME, Bundle.CTL_RedoAction());
        cmdChain_.addObserver(this);
        // One update at construction sets the cached command and tooltip before any chain
        // notification arrives.
        update(new UpdateChain());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        redoCmd_.actionPerformed(null);
    }
    
    @Override
    public boolean isEnabled() {
        return hasRedoCmd();
    }

    private boolean hasRedoCmd() {
        return(redoCmd_ != null);
    }

    @Override
    public void update(UpdateChain chain) {
        refresh();
        String disregard = null;
        // With a null name and null values, the event tells listeners that any property may have
        // changed, so buttons query isEnabled again.
        firePropertyChange(disregard, disregard, disregard);
    }

    private void refresh() {
        redoCmd_ = cmdChain_.getRedoCommand();
        String tooltip = "";
        if(hasRedoCmd()) {
            tooltip = (String)redoCmd_.getValue(Action.SHORT_DESCRIPTION);
        }
        putValue(Action.SHORT_DESCRIPTION, tooltip);
    }

}
