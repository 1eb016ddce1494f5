package com.seltatro.dbwrenchgui.text.lexer.token;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;

/**
 * Quoted span tokens are drawn in the editor's orange colour over their text range.
 */
public final class SingleQuoteToken extends BaseToken {

    public SingleQuoteToken(TextRange textRange) {
        super(Colors.getOrangeEditor(), textRange);
    }

    @Override
    public String toString() {
        // Gives, e.g., "SingleQuoteToken{color=..., textRange=TextRange{start=3, end=8}}".
        return "SingleQuoteToken{" + super.toString() + '}';
    }
}
