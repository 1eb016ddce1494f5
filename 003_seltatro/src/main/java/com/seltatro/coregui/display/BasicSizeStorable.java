/*
 * Keeps one Dimension, set at construction or through setSize, and reports it whole or as int
 * width and height cast down from its double values.
 */
package com.seltatro.coregui.display;

import java.awt.Dimension;

public class BasicSizeStorable implements ISizeStorable {
    private Dimension size_;

    /**
     * Makes a BasicSizeStorable object.
     */
    public BasicSizeStorable(Dimension size) {
        size_ = size;
    }

    /**
     * Gets the stored size.
     */
    public Dimension getSize() {
        return size_;
    }

    public void setSize(Dimension size) {
        size_ = size;
    }

    public int getHeight() {
        return (int) size_.getHeight();
    }

    public int getWidth() {
        return (int) size_.getWidth();
    }
}
