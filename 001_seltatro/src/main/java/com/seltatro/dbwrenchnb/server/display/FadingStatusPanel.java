/*
 * Shows a one-line status bar in which a clock sits beside a fading message, and every message is
 * prefixed with the clock's elapsed-time text. Text reaches the bar by two routes: setStatusMsg
 * stores a new message, and the clock calls update() as its elapsed time changes. Both routes go
 * through updateDisplay, which rebuilds the whole line from the current elapsed string and the
 * last stored message. startAnimation starts the clock, and stopAnimation stops it and then calls
 * startWait on the message panel.
 */
package com.seltatro.dbwrenchnb.server.display;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.status.ClockPanel;
import com.seltatro.coregui.display.status.FadingTextPanel;
import com.seltatro.coregui.display.status.IStatusDisplayer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class FadingStatusPanel extends JPanel implements IStatusDisplayer, IObserver {

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // CONSTRUCTOR
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  public FadingStatusPanel(int startX) {
    startX_ = startX;
    // The field initializers have already created clockPanel_ when this line runs, so it can
    // register this panel at once; from then on, elapsed-time changes call update() and the text
    // refreshes even when no new message arrives.
    clockPanel_.setElapsedTimeObserver(this);
    init();
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // PRIVATE INIT
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  private void init() {
    setupGui();
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // PRIVATE METHODS
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  private void setupGui() {
    layoutComponents();
  }

  private void layoutComponents() {
    // layout horizontal line
    setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

    // This leading gap is startX_ pixels wide and indents the clock from the left edge; for
    // example, startX 20 puts the clock 20 pixels in.
    add(Box.createHorizontalStrut(startX_));
    add(clockPanel_);
    // Fixed 4-pixel gap between the clock and the message.
    add(Box.createHorizontalStrut(4));
    add(messagePanel_);
    // The glue takes up the remaining width, so the clock and message stay packed to the left when
    // the bar is wider than they need.
    add(Box.createHorizontalGlue());
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // IStatusDisplayer
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  public void startAnimation() {
    clockPanel_.start();
  }
  
  public void stopAnimation() {
    clockPanel_.stop();
    // The clock stops first, so the last text shown keeps the final elapsed value.
    messagePanel_.startWait();
  }

  public void setStatusMsg(String msg) {
    // The message is kept so that later clock ticks can redraw it with a fresh elapsed time.
    statusMsg_ = msg;
    updateDisplay();
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // IObserver
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
   @Override
  public void update(UpdateChain chain) {
    updateDisplay();
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // PRIVATE METHODS
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  private void updateDisplay() {
    String elapsedStr = clockPanel_.getElapsedStr();
    // With elapsed text T and message M, the panel shows "T M"; before any message is set,
    // statusMsg_ is "", so the panel shows T followed by a space.
    messagePanel_.setText(elapsedStr + " " + statusMsg_);
  }

  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // VARIABLES
  //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  private ClockPanel clockPanel_ = new ClockPanel();
  private FadingTextPanel messagePanel_ = new FadingTextPanel();
  private String statusMsg_ = "";
  /**
   * This is set once in the constructor and read only when the layout is built.
   */
  private final int startX_;
}
