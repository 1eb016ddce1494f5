/*
 * Exposes the shared command chain's undo command as a Swing action that is enabled only while an
 * undo command exists. It observes the chain, and on each notification caches the current undo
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

public final class UndoAction extends AbstractAction implements IObserver {

    private final CommandChain cmdChain_ = CommandChainMgr.getCmdChain();
    private Command undoCmd_ = null;
    
    public UndoAction() {
        putValue(NAME, Bundle.CTL_UndoAction());
        cmdChain_.addObserver(this);
        // One update at construction sets the cached command and tooltip before any chain
        // notification arrives.
        update(new UpdateChain());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        undoCmd_.actionPerformed(null);
    }
    
    @Override
    public boolean isEnabled() {
        return hasUndoCmd();
    }

    private boolean hasUndoCmd() {
        return(undoCmd_ != null);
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
        undoCmd_ = cmdChain_.getUndoCommand();
        String tooltip = "";
        if(hasUndoCmd()) {
            tooltip = (String)undoCmd_.getValue(Action.SHORT_DESCRIPTION);
        }
        putValue(Action.SHORT_DESCRIPTION, tooltip);
    }

}
