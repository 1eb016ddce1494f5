/*
 * Swing action that re-runs the command chain's current redo command and is enabled only while one
 * exists. As an observer of the chain, it refetches that command and its tooltip on each update,
 * then fires a property change so bound buttons re-query their state. setCmdChain registers it
 * with the chain; until then redoCmd_ stays null.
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

public final class RedoAction extends AbstractAction implements IObserver {
    private CommandChain cmdChain_ = CommandChainMgr.getCmdChain();    
    private static RedoAction instance__ = null;
    private Command redoCmd_ = null;

    public RedoAction() {
        putValue(Action.SMALL_ICON, Icons.REDO);
        // Each construction overwrites the shared instance, so getInstance returns the most
        // recently built action.
        instance__ = this;
    }
    
    public static RedoAction getInstance() {
        if(instance__ == null) {
            instance__ = new RedoAction();
        }
        return instance__;
    }
    
    public void setCmdChain(CommandChain chain) {
        cmdChain_.addObserver(this);        
        update(new UpdateChain());
    }
    
    public void actionPerformed(ActionEvent e) {
        redoCmd_.actionPerformed(null);
    }
    
    @Override
    public boolean isEnabled() {
        return hasRedoCmd();
    }
    
    private boolean hasRedoCmd() {
        return redoCmd_ != null;
    }
    
    @Override
    public void update(UpdateChain chain) {
        refresh();
        // All-null arguments still fire, prompting listeners to re-read isEnabled and the tooltip.
        this.firePropertyChange(null, null, null);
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
