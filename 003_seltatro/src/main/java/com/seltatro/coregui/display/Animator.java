package com.seltatro.coregui.display;

import com.seltatro.coreclasses.text.QuickTimeFormat;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.image.IIconTabPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Controls an animation timer, to show an icon being updated when something is
 * happening.
 */

public class Animator implements ActionListener {
    private Timer timer_;

    private int tabPos_ = -1;

    private long startTime_;

    private int iconIdx_;

    private int delay_;

    private JLabel lblIcon_ = null;

    private JLabel lblTime_ = null;

    private IIconTabPane iconTabPane_ = null;

    /**
     * The frames cycle in array order; iconIdx_ must stay below icons_.length, and an empty array
     * would fail on the first tick.
     */
    private ImageIcon icons_[] = Icons.SPINNER;

    private Icon oldLabelIcon_ = null;

    private Icon oldTabIcon_ = null;

    public static final int DELAY_DEFAULT = 80;

    /**
     * Makes an Animator object.
     */
    public Animator() {
        delay_ = DELAY_DEFAULT;
        // With javax.swing.Timer, ticks fire on the event dispatch thread, so updateDisplay may
        // touch Swing components directly.
        timer_ = new Timer(delay_, this);
    }

    /**
     * Starts displaying animations.
     */
    public void start() {
        startTime_ = System.currentTimeMillis();
        iconIdx_ = 0;

        if (isTabValid()) {
            // The tab icon is captured at start, not when the pane is set, so stop restores
            // whatever the tab showed just before animating.
            oldTabIcon_ = iconTabPane_.getIconAt(tabPos_);
        }

        timer_.start();
    }

    /**
     * Stops displaying animations. and reverts to the state before the animation
     * began.
     */
    public void stop() {
        timer_.stop();

        if (lblIcon_ != null) {
            lblIcon_.setIcon(oldLabelIcon_);
        }

        if (isTabValid()) {
            iconTabPane_.setIconAt(tabPos_, oldTabIcon_);
        }
    }

    /**
     * Called on every animation interval.
     */
    public void actionPerformed(ActionEvent e) {
        updateDisplay();
    }

    /**
     * Sets the icon label on which to place the current animation icon.
     */
    public void setIconLabel(JLabel lblIcon) {
        lblIcon_ = lblIcon;
        // The label's current icon is captured here, so stop restores the icon it had at the time
        // of this call; a null label throws here.
        oldLabelIcon_ = lblIcon_.getIcon();
    }

    /**
     * Sets the time label on which to place the current time elapsed, during the
     * animation.
     */
    public void setTimeLabel(JLabel lblTime) {
        lblTime_ = lblTime;
    }

    /**
     * Sets the tab pane to display animations on, and also sets the position of
     * the tab to display animations on.
     */
    public void setIconTabPane(IIconTabPane iconTabPane, int tabPos) {
        iconTabPane_ = iconTabPane;
        // A negative position turns off tab animation, since isTabValid needs tabPos_ >= 0.
        tabPos_ = tabPos;
    }

    /**
     * Updates the display.
     */
    private void updateDisplay() {
        if (lblIcon_ != null) {
            lblIcon_.setIcon(icons_[iconIdx_]);
        }

        if (isTabValid()) {
            iconTabPane_.setIconAt(tabPos_, icons_[iconIdx_]);
        }

        if (lblTime_ != null) {
            long currentTime = System.currentTimeMillis();

            // The elapsed milliseconds are formatted as a Date, so 125000 ms since start appears
            // as about 2 minutes 5 seconds, subject to the formatter's pattern and time zone.
            String elapsedStr = QuickTimeFormat.formatterMinutes__.format(new Date(
                    currentTime - startTime_));

            lblTime_.setText(elapsedStr);
        }

        iconIdx_++;

        // Wrap to the first frame so the animation loops for as long as the timer runs.
        if (iconIdx_ >= icons_.length) {
            iconIdx_ = 0;
        }
    }

    /**
     * Returns whether the tab pane and the tab position are valid to perform
     * animations.
     */
    private boolean isTabValid() {
        return (iconTabPane_ != null && tabPos_ >= 0);
    }
}
