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

/**
 * Holds the Undo and Redo buttons, kept in sync with the command chain.
 * This works by assuming that this object will be notified by the command
 * chain on its changes.
 */
public class UndoRedoToolbar extends JToolBar implements IObserver {
    
    /**
     * Created eagerly when the class is first loaded, so the application's command chain must
     * already exist by the first use of this class.
     */
    private static UndoRedoToolbar instance__ = new UndoRedoToolbar();
    /**
     * Field initialisers run before the constructor body, so the chain is set before the observer
     * is registered below.
     */
    private CommandChain cmdChain_ = App.getCommandChain();
    private JButton btnUndo_, btnRedo_;
    
    private UndoRedoToolbar() {
        initBtns();
        add(btnUndo_);
        add(btnRedo_);
        // Registered before the first refresh so later chain changes reach update(); updateBtns()
        // then sets the initial button state.
        cmdChain_.addObserver(this);
        updateBtns();
    }
    
    public static UndoRedoToolbar getInstance() {
        return instance__;
    }
    
    public void setCommandChain(CommandChain cmdChain) {
        if (cmdChain_ != null) {
            cmdChain_.removeObserver(this);
        }
        cmdChain_ = cmdChain;
        cmdChain_.addObserver(this);
        updateBtns();
    }
    
    private void initBtns() {
        btnUndo_ = new JButton(Icons.UNDO);
        btnRedo_ = new JButton(Icons.REDO);
        btnUndo_.setEnabled(false);
        btnRedo_.setEnabled(false);
        // Keeps the icon-only buttons from collapsing below 18x18 pixels when the toolbar is
        // squeezed.
        btnUndo_.setMinimumSize(new Dimension(18, 18));
        btnRedo_.setMinimumSize(new Dimension(18, 18));
    }
    
    @Override
    public void update(UpdateChain chain) {
        updateBtns();
    }

    private void updateBtn(JButton btn, Command cmd) {
        if (cmd != null) {
            btn.setEnabled(true);
            
            // Hide the command name on the button so it shows only its icon;
            // the name is used as the tooltip instead.
            String tooltip = (String) cmd.getValue(Action.NAME);
            btn.setHideActionText(true);
            // setAction copies the action's properties, including its enabled state and short
            // description, onto the button.
            btn.setAction(cmd);
            // Set after setAction so this tooltip replaces the one setAction took from the action.
            btn.setToolTipText(tooltip);
        }
        else {
            btn.setEnabled(false);
        }
    }
    
    private void updateBtns() {
        if (cmdChain_ != null) {
            Command undoCommand = cmdChain_.getUndoCommand();
            Command redoCommand = cmdChain_.getRedoCommand();
            updateBtn(btnUndo_, undoCommand);
            updateBtn(btnRedo_, redoCommand);
        }
        else {
            NbUtil.logMsg("UndoRedoPanel Command Chain is null.");
        }
    }
}
