/*
 * IDE toolbar item showing undo and redo buttons that mirror the shared command chain. It observes
 * the chain from construction. On each update it fetches the current undo and redo commands and
 * binds each to its button, or disables the button when there is none. Performing the action
 * itself does nothing; only its toolbar presenter is used.
 */
package com.seltatro.dbwrenchnb.action.edit;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Presents the Undo and Redo buttons to the IDE
 */
public class UndoRedoPresenter extends CallableSystemAction implements IObserver {
    private CommandChain cmdChain_ = CommandChainMgr.getCmdChain();    
    
    private JButton btnUndo_;
    private JButton btnRedo_;
    
    public UndoRedoPresenter() {
        this.initBtns();
        this.updateBtns();            
                
        cmdChain_.addObserver(this);
    }
    
    @Override
    public Component getToolbarPresenter() {
        // Each call builds a new panel around the same two buttons, and Swing moves them out of
        // any earlier panel.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        
        panel.add(btnUndo_);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(btnRedo_);
        
        return panel;
    }
    
    private void initBtns() {
        this.btnUndo_ = new JButton(Icons.UNDO);
        this.btnRedo_ = new JButton(Icons.REDO);
        // Disabled until updateBtns finds commands, which the constructor calls straight after.
        this.btnUndo_.setEnabled(false);
        btnRedo_.setEnabled(false);

        
        btnUndo_.setName("btnUndo");
        btnRedo_.setName("btnRedo");
    }
    
    @Override
    public void performAction() {
        // Doesn't do anything
    }    

    private void updateBtn(JButton btn, Command cmd) {
        if(cmd != null) {
            btn.setEnabled(true);
            // The command's NAME becomes the tooltip and is then cleared on the command itself, so
            // the button shows no text from the action.
            String tooltip = (String)cmd.getValue(Action.NAME);
            cmd.putValue(Action.NAME, null);
            btn.setAction(cmd);
            // Set after setAction, which applies the action's own properties, so this tooltip is
            // the one that remains.
            btn.setToolTipText(tooltip);
        }else {
            btn.setEnabled(false);
        }
    }
    
    private void updateBtns() {
        if(cmdChain_ != null) {
            Command undoCommand = cmdChain_.getUndoCommand();
            Command redoCommand = cmdChain_.getRedoCommand();
                                   
            updateBtn(btnUndo_, undoCommand);
            updateBtn(btnRedo_, redoCommand);
        } else {
            NbUtil.logMsg("UndoRedoPanel Command Chain is null.");
        }
    }

    @Override
    public void update(UpdateChain chain) {        
        updateBtns();
    }
    
    @Override
    public String getName() {
        return "Undo Redo Panel";
    }


    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
     @Override
    protected boolean asynchronous() {
        return false;
    }
    
}
