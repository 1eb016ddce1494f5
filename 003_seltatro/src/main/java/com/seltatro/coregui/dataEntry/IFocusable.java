package com.seltatro.coregui.dataEntry;

/**
 * Implemented by panels that put the focus on their first field when their window is shown.
 */
public interface IFocusable {
    /**
     * Same signature as Component.transferFocus, so a Swing panel already has it; implementers
     * override it to focus their first field.
     */
    void transferFocus();
}
