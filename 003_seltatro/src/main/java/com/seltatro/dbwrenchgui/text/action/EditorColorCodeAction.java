/*
 * Recolours the whole editor in two steps: DefaultAttributesAction strips all character
 * attributes, then ColorCoder applies colours again. The undo listener is switched off with
 * setEnabled(false) before both steps and switched back on afterwards.
 */
package com.seltatro.dbwrenchgui.text.action;

import com.seltatro.dbwrenchgui.sub.editor.color.ColorCoder;
import com.seltatro.dbwrenchgui.text.undo.UndoableEditListenerImpl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;

public final class EditorColorCodeAction extends AbstractAction {

    private final ColorCoder colorCoder = new ColorCoder();
    private final JEditorPane editorPane;
    private final UndoableEditListenerImpl undoableEditListenerImpl;

    public EditorColorCodeAction(JEditorPane editorPane, UndoableEditListenerImpl undoableEditListenerImpl) {

        this.editorPane = editorPane;

        this.undoableEditListenerImpl = undoableEditListenerImpl;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        System.currentTimeMillis();

        undoableEditListenerImpl.setEnabled(false);

        // A fresh DefaultAttributesAction is built on every run, so it looks up the pane's current
        // styled document. The null event is not read by it.
        new DefaultAttributesAction(editorPane).actionPerformed(null);

        colorCoder.colorCode(editorPane);

        undoableEditListenerImpl.setEnabled(true);
    }
}
