/*
 * A JSplitPane that registers itself as its own mouse listener. Clicks, presses and releases on
 * the pane are only printed to standard output, while entering and leaving do nothing.
 */
package com.seltatro.coregui.layout;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSplitPane;

public final class PersistantSplitPane extends JSplitPane implements MouseListener
{
    public PersistantSplitPane(int newOrientation) {
        // The orientation is passed to JSplitPane unchanged; for example, HORIZONTAL_SPLIT places
        // the two components side by side.
        super(newOrientation);
        addMouseListener(this);
    }

    // ---------------------------------------------------

    @Override
    public void mouseClicked(MouseEvent e) {
        System.out.println("PersSplitPane.mouseClick");
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        System.out.println("PersSplitPane.mousePressed");
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        System.out.println("PersSplitPane.mouseReleases");
    }

    // ------------------------------------------
    // -------------------------------------------

    // DATA
    private int position_;
}
