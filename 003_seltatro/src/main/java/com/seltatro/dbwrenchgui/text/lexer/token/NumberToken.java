package com.seltatro.dbwrenchgui.text.lexer.token;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;

/**
 * Number tokens are drawn in the editor's green colour over their text range.
 */
public final class NumberToken extends BaseToken {

    public NumberToken(TextRange textRange) {
        super(Colors.getGreenEditor(), textRange);
    }

    @Override
    public String toString() {
        // Gives, e.g., "NumberToken{color=..., textRange=TextRange{start=7, end=9}}".
        return "NumberToken{" + super.toString() + '}';
    }
}
