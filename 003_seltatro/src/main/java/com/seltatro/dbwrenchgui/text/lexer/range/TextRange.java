package com.seltatro.dbwrenchgui.text.lexer.range;

/**
 * A span of editor text, from start (inclusive) to end (exclusive), as offsets into the whole text.
 */
public final class TextRange {

    private final int start;
    private final int end;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * A range from 4 to 9 has length 5.
     */
    public int getLength() {
        return end - start;
    }

    @Override
    public String toString() {
        return "TextRange{start=" + start + ", end=" + end + '}';
    }
}
