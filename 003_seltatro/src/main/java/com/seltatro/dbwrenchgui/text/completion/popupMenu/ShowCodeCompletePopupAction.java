/*
 * Deprecated action that stores an editor pane and a CodeCompleteRePopUpCtrl. Its actionPerformed
 * body is empty, so triggering it leaves both the editor and the controller unchanged.
 */
package com.seltatro.dbwrenchgui.text.completion.popupMenu;

import com.seltatro.dbwrenchgui.text.keystroke.CodeCompleteRePopUpCtrl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;

@Deprecated
public final class ShowCodeCompletePopupAction extends AbstractAction {

    private final JEditorPane editorPane;
    private final CodeCompleteRePopUpCtrl rePopUpCtrl;

    public ShowCodeCompletePopupAction(JEditorPane editorPane, CodeCompleteRePopUpCtrl rePopUpCtrl) {

        this.editorPane = editorPane;
        this.rePopUpCtrl = rePopUpCtrl;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
    }
}
