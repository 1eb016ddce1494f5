/*
 * Clears all character formatting in the editor's styled document by replacing the attributes over
 * its whole length with an empty set. The document is fetched once in the constructor, so this
 * instance keeps working on that document.
 */
package com.seltatro.dbwrenchgui.text.action;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

public final class DefaultAttributesAction extends StyledEditorKit.StyledTextAction {

    private final StyledDocument doc;

    public DefaultAttributesAction(JEditorPane editorPane) {
        super("defaultAttributes");
        doc = getStyledDocument(editorPane);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        MutableAttributeSet attr = new SimpleAttributeSet();

        int length = doc.getLength();

        // Passing true replaces attributes instead of merging them, so the empty set removes every
        // colour over offsets 0 to length.
        doc.setCharacterAttributes(0, length, attr, true);
    }
}
