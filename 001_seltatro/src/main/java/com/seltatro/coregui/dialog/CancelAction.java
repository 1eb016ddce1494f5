package com.seltatro.coregui.dialog;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.RootPaneContainer;

/**
 * Closes a JDialog or JInternalFrame when
 * executed.
 */
public final class CancelAction extends AbstractAction{
    /**
     * May be null if the caller passes null; closeParent then does nothing.
     */
    private RootPaneContainer parent_;

    /**
     * Creates a new instance.
     *
     * @param parent is the parent JDialog or JInternalFrame that will
     * be closed when the action is performed.
     */
    public CancelAction(RootPaneContainer parent){
        checkValues(parent);
        parent_ = parent;
    }

    private void checkValues(RootPaneContainer parent){
        // This check only prints a message; construction still goes ahead with any
        // RootPaneContainer.
        if ( !(parent instanceof JDialog) &&
                !(parent instanceof JInternalFrame) ){
            System.out.println("CancelAction.parent must be either JDialog or JInternalFrame.");
        }
    }

    @Override
    public void actionPerformed(final ActionEvent e){
        closeParent();
    }

    private void closeParent(){
        if (parent_ != null){
            GuiHelper.closeParent(parent_);
        }
    }
}
