/*
 * Swing action that runs the command chain's current undo command, enabled only while the chain
 * offers one. Once setCmdChain registers it as an observer, each chain update refetches the undo
 * command, copies its short description as this action's tooltip (empty when there is none) and
 * fires a property change so bound components refresh.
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
import javax.swing.Action;

public final class UndoAction extends AbstractAction implements IObserver {
    private CommandChain cmdChain_ = CommandChainMgr.getCmdChain();    
    private static UndoAction instance__ = null;
    private Command undoCmd_ = null;

    public UndoAction() {
        putValue(Action.SMALL_ICON, Icons.UNDO);
        // The latest constructed instance replaces the shared one, so getInstance may return an
        // action created elsewhere through the constructor.
        instance__ = this;
    }
    
    public static UndoAction getInstance() {
        if(instance__ == null) {
            instance__ = new UndoAction();
        }
        return instance__;
    }
    
    public void setCmdChain(CommandChain chain) {
        cmdChain_.addObserver(this);        
        // Refreshes immediately so the enabled state reflects the chain without waiting for its
        // next notification.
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
        return undoCmd_ != null;
    }
    
    @Override
    public void update(UpdateChain chain) {
        refresh();
        this.firePropertyChange(null, null, null);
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
