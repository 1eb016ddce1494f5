package com.seltatro.coregui.display;

import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.util.LogUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Panel with a number of buttons switching to different frames. 
 */

public class FrameSwitchPanel extends JPanel implements IObserver {
    private IFrameTracker frameTracker_;

    private List buttons_ = new ArrayList();

    /**
     * Makes a FrameSwitchPanel object.
     */
    public FrameSwitchPanel(IFrameTracker frameTracker) {
        frameTracker_ = frameTracker;

        // Buttons rebuild automatically only when the tracker is observable; otherwise they
        // reflect the frames present at construction.
        if (frameTracker_ instanceof IObservable) {
            ((IObservable) frameTracker_).addObserver(this);
        }

        refresh();
    }

    /**
     * Rebuilds the buttons on this panel.
     */
    private void refresh() {
        updateButtons();
    }

    /**
     * Returns the buttons on this panel.
     */
    public List getButtons() {
        return new ArrayList(buttons_);
    }

    /**
     * Updates the buttons, on this panel, which represent the frames within the
     * current system.
     */
    private void updateButtons() {
        clearButtons();
        addButtons();
    }

    /**
     * Removes all buttons from this panel.
     */
    private void clearButtons() {
        // A new list replaces the old one, so lists handed out earlier by getButtons are left
        // unchanged.
        buttons_ = new ArrayList();
        removeAll();
        // Revalidate and repaint are queued here, so the rebuilt buttons are laid out and shown.
        revalidate();
        repaint();
    }

    /**
     * Adds buttons to this panel.
     */
    private void addButtons() {
        JInternalFrame activeFrame = frameTracker_.getActiveFrame();
        List frames = frameTracker_.getFrames();
        int i = 0;

        for (Iterator it = frames.iterator(); it.hasNext();) {
            final JInternalFrame frame = (JInternalFrame) it.next();
            // Numbering starts at 1, and the number is both the label prefix and the source of the
            // mnemonic.
            i++;
            String title = frame.getTitle();
            Icon icon = frame.getFrameIcon();
            JButton btn = new JButton(i + ": " + title);
            btn.setSelected(false);
            btn.setIcon(icon);

            if (activeFrame != null) {
                String activeTitle = activeFrame.getTitle();

                // The active frame is matched by title, ignoring case, so frames with the same
                // title are all marked as selected.
                if (title.equalsIgnoreCase(activeTitle)) {
                    btn.setSelected(true);
                }
            }

            // Only the first digit is used, so frames 1 and 10 to 19 share the mnemonic '1'.
            btn.setMnemonic((Integer.toString(i)).toCharArray()[0]);
            btn.addActionListener(getActionListener(frame));
            btn.setName("btn" + title);

            buttons_.add(btn);
            add(btn);
        }
    }

    /**
     * Gets the action listener for the button.
     */
    private ActionListener getActionListener(final JInternalFrame frame) {
        ActionListener lis = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // An iconified frame must be de-iconified before selection would make it
                    // visible.
                    if (frame.isIcon()) {
                        frame.setIcon(false);
                    }

                    frame.setSelected(true);
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        };

        return lis;
    }

    public void update(UpdateChain chain) {
        refresh();
    }
}
