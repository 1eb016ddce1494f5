package com.seltatro.dbwrenchgui.text.lexer.token;

import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;

import java.awt.Color;

/**
 * Holds the colour and text range that every token kind has.
 */
public abstract class BaseToken implements IToken {

    /**
     * Both fields are final, so a token does not change after it is built.
     */
    private final Color color;
    private final TextRange textRange;

    protected BaseToken(Color color, TextRange textRange) {
        this.color = color;
        this.textRange = textRange;
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public TextRange getTextRange() {
        return textRange;
    }

    @Override
    public String toString() {
        // Subclasses wrap this text in their own name.
        return "color=" + color + ", textRange=" + textRange;
    }
}
