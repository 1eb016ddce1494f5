/*
 * Split pane that registers itself as its own mouse listener. Press, release and click each print
 * a trace line to standard output, and enter and exit do nothing.
 */
package com.seltatro.coregui.layout;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSplitPane;

public final class PersistantSplitPane extends JSplitPane implements MouseListener{

    private int position_;

    /**
     * The orientation goes straight to JSplitPane, for example JSplitPane.HORIZONTAL_SPLIT.
     */
    public PersistantSplitPane(int newOrientation){
        super(newOrientation);
        addMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e){
        System.out.println("PersSplitPane.mouseClick");
    }

    @Override
    public void mouseEntered(MouseEvent e){
    }

    @Override
    public void mouseExited(MouseEvent e){
    }

    @Override
    public void mousePressed(MouseEvent e){
        System.out.println("PersSplitPane.mousePressed");
    }

    @Override
    public void mouseReleased(MouseEvent e){
        System.out.println("PersSplitPane.mouseReleases");
    }
}
