/*
 * Colours one lexer token. It builds an attribute set that holds only the token's foreground
 * colour and merges it into the styled document over the token's text range. The document is
 * looked up from the editor pane once, in the constructor.
 */
package com.seltatro.dbwrenchgui.text.action;

import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;
import com.seltatro.dbwrenchgui.text.lexer.token.IToken;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

public final class TokenColorCodeAction extends StyledEditorKit.StyledTextAction {

    private final StyledDocument doc;
    private final IToken token;

    public TokenColorCodeAction(JEditorPane editorPane, IToken token) {
        super("colorcode");
        doc = getStyledDocument(editorPane);

        this.token = token;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        MutableAttributeSet attr = new SimpleAttributeSet();

        StyleConstants.setForeground(attr, token.getColor());

        // Only the foreground is set, so merging leaves any other attributes on those characters
        // in place.
        mergeCharacterAttributes(attr, token.getTextRange());
    }

    /**
     * The replace flag is false, so the attributes are merged. For example, a range starting at 10
     * with length 6 recolours offsets 10 to 15 and keeps their other attributes.
     */
    protected void mergeCharacterAttributes(MutableAttributeSet attributeSet, TextRange textRange) {

        // set the effective attributes starting from the token start up to the length of the token
        doc.setCharacterAttributes(textRange.getStart(), textRange.getLength(), attributeSet, false);
    }
}
