/*
 * A single shared toolbar holds undo and redo buttons that mirror the application's command chain.
 * It registers as an observer on the chain. Each notification re-reads the chain's current undo
 * and redo commands and rebinds the buttons to them, disabling a button whose command is null. The
 * chain can be swapped later, which moves the observer registration to the new chain.
 */
package com.seltatro.dbwrenchnb.menu;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class UndoRedoToolbar extends JToolBar implements IObserver{
    /**
     * Created eagerly when the class is initialised, so the constructor's chain lookup and
     * observer registration run at that point.
     */
    private static UndoRedoToolbar instance__ = new UndoRedoToolbar();
    private CommandChain cmdChain_ = App.getCommandChain();
    private JButton btnUndo_, btnRedo_;

    private UndoRedoToolbar(){
        super();
        this.initBtns();
        this.add(btnUndo_);
        this.add(btnRedo_);
        // Registration follows building and adding the buttons, because a notification calls
        // updateBtns, which touches both buttons.
        cmdChain_.addObserver(this);
        this.updateBtns();
    }

    public static UndoRedoToolbar getInstance(){
        return instance__;
    }

    /**
     * Swaps the observed chain; the old chain stops notifying this toolbar, and the buttons are
     * refreshed from the new chain.
     */
    public void setCommandChain(CommandChain cmdChain){
        if(cmdChain_ != null)
            cmdChain_.removeObserver(this);
        cmdChain_ = cmdChain;
        cmdChain_.addObserver(this);
        this.updateBtns();
    }

    private void initBtns(){
        btnUndo_ = new JButton(Icons.UNDO);
        btnRedo_ = new JButton(Icons.REDO);
        btnUndo_.setEnabled(false);
        btnRedo_.setEnabled(false);
        btnUndo_.setMinimumSize(new Dimension(18, 18));
        btnRedo_.setMinimumSize(new Dimension(18, 18));
    }

    @Override
    public void update(UpdateChain chain) {
        this.updateBtns();
    }

    /**
     * A non-null command becomes the button's action, so clicking runs it. A null command only
     * disables the button and leaves the previously set action attached.
     */
    private void updateBtn(JButton btn, Command cmd){
        if(cmd != null){
            btn.setEnabled(true);
            String tooltip = (String) cmd.getValue(Action.NAME);
            // The name is hidden on the button so it shows only its icon; the name lives on as
            // the tooltip, and the command itself keeps it.
            btn.setHideActionText(true);
            btn.setAction(cmd);
            btn.setToolTipText(tooltip);
        }
        else{
            btn.setEnabled(false);
        }
    }

    private void updateBtns(){
        if(cmdChain_ != null){
            Command undoCommand = cmdChain_.getUndoCommand();
            Command redoCommand = cmdChain_.getRedoCommand();
            this.updateBtn(btnUndo_, undoCommand);
            this.updateBtn(btnRedo_, redoCommand);
        }
        else{
            NbUtil.logMsg("UndoRedoPanel Command Chain is null.");
        }
    }


}
