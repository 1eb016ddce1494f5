package com.seltatro.coregui.display.status;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.text.QuickTimeFormat;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Timer;

/** Clock face that has spinning arms and a string representing elapsed time.
  *
  * To be notified each time the clock ticks,
  * use: setElapsedTimeObserver(IObserver)
  */
public class ClockPanel extends JPanel implements ActionListener
{
    // METHODS

    /** Built in start() stop() process that updates the elapsedTimeStr.
      */
    public ClockPanel() {
        // The timer calls back into actionPerformed every DELAY_DEFAULT (80) ms on the Swing event
        // thread; it does nothing until start() is called.
        timer_ = new Timer(DELAY_DEFAULT, this);
    }

    public void start() {
        // Elapsed time is measured from here, so calling start() again resets the displayed time
        // to zero.
        startTime_ = System.currentTimeMillis();
        iconIdx_ = 0;
        isRunning_ = true;
        timer_.start();
    }

    public void stop() {
        timer_.stop();
        isRunning_ = false;
        redraw();
    }

    /** @return Currently formatted "minutes second" elapsed time string.
      */
    public String getElapsedStr() { return elapsedStr_; }
    /** Have me notify a user when there is a new clock tick string ready.
      */
    public void setElapsedTimeObserver(IObserver observeElapsedTimeStr) { elapsedTimeObserver_ = observeElapsedTimeStr; }

    // --------------- ActionListener ----------------------

    @Override
    public void actionPerformed(ActionEvent arg0) {
        updateState();
        redraw();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;
        GuiHelper.setAntiAliasOn(g2);

        if (isRunning_) {
            // Only drawn while running, so after stop() the repaint clears the spinner and leaves
            // an empty 20x20 area.
            g2.drawImage(icons_[iconIdx_].getImage(), 1, 1, null);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(20, 20);
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    // HELPERS

    private void updateState() {
        updateElapseTimeStr();
        incrementIconIdx();
    }

    private void incrementIconIdx() {
        // Wraps to 0 after the last icon, so the spinner cycles through Icons.SPINNER in order,
        // one frame per tick.
        iconIdx_++;
        if (iconIdx_ >= icons_.length) iconIdx_ = 0;
    }

    private void updateElapseTimeStr() {
        final long currentTime = System.currentTimeMillis();
        // The difference in milliseconds is wrapped as a Date and formatted, so 65000 ms is
        // rendered as a time 65 seconds after the epoch by the shared formatter.
        String timeStr = QuickTimeFormat.formatterMinutes__.format(new Date(currentTime - startTime_));
        elapsedStr_ = "(" + timeStr + " s)";

        // The observer gets null and has to read getElapsedStr() itself; it is called on every
        // tick.
        if (elapsedTimeObserver_ != null) elapsedTimeObserver_.update(null);
    }

    private void redraw() {
        invalidate();
        revalidate();
        repaint();
    }

    // DATA

    private Timer timer_;
    private long startTime_;
    private int iconIdx_;

    private boolean isRunning_ = false;

    private String elapsedStr_ = "";
    private IObserver elapsedTimeObserver_ = null;

    private ImageIcon[] icons_ = Icons.SPINNER;

    // ----- CONSTANTS ----

    public final static int DELAY_DEFAULT = 80;
}
