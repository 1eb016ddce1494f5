/*
 * Builds one menu entry for an internal frame, labelled with its position and title, that restores
 * and focuses that frame when chosen.
 */
package com.seltatro.coregui.menu;

import com.seltatro.util.LogUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;

/**
 * Create the Window menu options which are a list of all open children frames.
 *
 */
public final class OpenFrameMenuItem extends JMenuItem {
    private JInternalFrame frame_;
    
    public OpenFrameMenuItem(final JInternalFrame frame, final int position) {
        frame_ = frame;
        String posStr = Integer.toString(position);
        setText(position + " - " + frame.getTitle());
        // The mnemonic is the first digit of the position: position 3 gives the text "3 - Title"
        // and key '3', while position 12 gives key '1'.
        setMnemonic(posStr.toCharArray()[0]);
        addListener();
    }
    
    /**
     * Add the needed listener to the menu.
     */
    private void addListener() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // A minimized frame is restored before it is selected; exceptions from either
                    // call are logged, not rethrown.
                    if (frame_.isIcon()) {
                        frame_.setIcon(false);
                    }
                    frame_.setSelected(true);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
             }
         });
    }
}
