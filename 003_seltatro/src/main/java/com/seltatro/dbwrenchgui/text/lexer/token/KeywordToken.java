/*
 * Marks a text range as a keyword token, handing the blue editor color and that range to the
 * shared token base.
 */
package com.seltatro.dbwrenchgui.text.lexer.token;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;

public final class KeywordToken extends BaseToken {

    public KeywordToken(TextRange textRange) {
        super(Colors.getBlueEditor(), textRange);
    }

    @Override
    public String toString() {
        return "KeywordToken{" + super.toString() + '}';
    }
}
