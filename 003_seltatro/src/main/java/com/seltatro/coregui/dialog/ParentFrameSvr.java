package com.seltatro.coregui.dialog;

import java.awt.Frame;

/**
 * Holds one process-wide parent frame, so dialogs can find an owner without one being passed in;
 * the value stays null until it is set.
 */
public final class ParentFrameSvr {
    private static ParentFrameSvr ref__ = new ParentFrameSvr();

    private Frame parentFrame_ = null;

    /**
     * Makes a ParentFrame Server object.
     */
    private ParentFrameSvr() {
    }

    /**
     * Gets the singleton instance.
     */
    public static ParentFrameSvr instance() {
        return ref__;
    }

    /**
     * Gets the parent frame
     */
    public Frame getParentFrame() {
        return parentFrame_;
    }

    /**
     * Sets the parent frame.
     */
    public void setParentFrame(Frame parentFrame) {
        // A null value is stored as given, so callers of getParentFrame must allow for null.
        parentFrame_ = parentFrame;
    }
}
