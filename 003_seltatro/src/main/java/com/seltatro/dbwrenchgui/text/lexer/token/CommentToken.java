package com.seltatro.dbwrenchgui.text.lexer.token;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;

/**
 * Comment tokens are drawn in the editor's gray colour over their text range.
 */
public final class CommentToken extends BaseToken {

    public CommentToken(TextRange textRange) {
        super(Colors.getGrayEditor(), textRange);
    }

    @Override
    public String toString() {
        // Gives, e.g., "CommentToken{color=..., textRange=TextRange{start=0, end=5}}".
        return "CommentToken{" + super.toString() + '}';
    }
}
