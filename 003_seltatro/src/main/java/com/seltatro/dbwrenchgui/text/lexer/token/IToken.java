package com.seltatro.dbwrenchgui.text.lexer.token;

import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;

import java.awt.Color;

/**
 * A token found by a lexer: the range of text it covers and the colour it is drawn in.
 */
public interface IToken {

    Color getColor();

    /**
     * Offsets are into the whole text, with the end exclusive.
     */
    TextRange getTextRange();
}
