/*
 * Toolbar action whose only role is to supply a toolbar component. Invoking the action itself does
 * nothing.
 */
package com.seltatro.nb8.action.undo;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public final class UndoRedoOpToolbar extends CallableSystemAction {

    public void actionPerformed(ActionEvent e) {
        // do nothing
    }

    public void performAction() {
        // do nothing
    }

    /**
     * Each call returns a new, empty panel laid out along the line axis; nothing here adds any
     * buttons or other controls to it.
     */
    public Component getToolbarPresenter() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        return panel;
    }

    public String getName() {
        return ("Custom DbWrench Undo/Redo");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
