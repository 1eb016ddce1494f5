package com.seltatro.coregui.display;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;

/**
 * A basic frame tracker. Tracks which frame is active at any particular time
 * (frame selected), and which frames exist within the desktop window system.
 */

public class BasicFrameTracker implements IFrameTracker {
    /**
     * Frames keep insertion order, and that order is the order in which frame buttons are
     * numbered.
     */
    private List frames_ = new ArrayList();

    private JInternalFrame activeFrame_;

    /**
     * Sets the active frame.
     */
    public void setActiveFrame(JInternalFrame frame) {
        activeFrame_ = frame;
    }

    /**
     * Removes a frame which has been closed.
     */
    public void removeFrame(JInternalFrame frame) {
        // Removing a frame never clears activeFrame_, so it can still point at a closed frame.
        frames_.remove(frame);
    }

    /**
     * Adds a new frame to the tracker.
     */
    public void addFrame(JInternalFrame frame) {
        frames_.add(frame);
    }

    /**
     * Gets the currently active frame.
     */
    public JInternalFrame getActiveFrame() {
        return activeFrame_;
    }

    /**
     * Gets the number of frames in the system.
     */
    public int getFrameCount() {
        return frames_.size();
    }

    /**
     * Gets a list of all the frames in the system.
     */
    public List getFrames() {
        // Returns a copy, so callers can iterate while frames are added or removed.
        return new ArrayList(frames_);
    }
}
