package com.seltatro.coregui.text.style;

import com.seltatro.coreclasses.element.Range;

import java.awt.event.KeyEvent;

/**
 * Keeps the styles (keywords, comments, literals) of a text pane up to date as its text changes.
 */
public interface ITextStyleCtrl {
    /** Called on key press, before the key changes the text. */
    void preProcess(KeyEvent evt);

    /** Called on key release, after the key changed the text: restyles what it touched. */
    void process(KeyEvent evt);

    /**
     * Restyles all of the text, not only what a key touched.
     */
    void styleFullText();

    /**
     * Restyles only the text inside the range.
     */
    void styleRange(Range range);
}
