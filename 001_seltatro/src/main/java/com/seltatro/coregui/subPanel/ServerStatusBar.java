/*
 * Status bar with two labels, a status message and an elapsed-time text. Both are placed in a
 * StatusPanel when the bar is built, and the labels are handed to an Animator. The start and stop
 * methods only forward to that animator. The setters reach the labels by their position in the
 * list given to StatusPanel.
 */
package com.seltatro.coregui.subPanel;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.Animator;
import com.seltatro.coregui.display.status.IStatusDisplayer;
import com.seltatro.coregui.label.StatusLabel;
import com.seltatro.coregui.panel.StatusPanel;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Status bar with two sections:<p/>
 * The status message with its animation<br/>
 * The elapsed time<br/>
 */
public class ServerStatusBar extends JPanel implements IStatusDisplayer {
  
  private StatusPanel statusPanel_;
  
  private Animator animator_ = new Animator();
  
  /**
   * Read only in buildPanel, which runs from the constructor, so the panel is built with this
   * field still at its default of false.
   */
  private boolean useCornerIcon_;
  
  private String readyStr_ = ResMgr.getRes("ready");
  
  /**
   * Must match the position of the status label in the list built in buildPanel.
   */
  private final int STATUS_ID = 0;
  
  /**
   * Must match the position of the time label, which is added second.
   */
  private final int ELAPSED_TIME_ID = 1;
  
  public ServerStatusBar() {
    buildPanel();
  }
  
  public void setElapsedMsg(String timeStr) {
    statusPanel_.getStatusLabel(ELAPSED_TIME_ID).setText(timeStr);
  }
  
  /**
   * startTime must be in epoch milliseconds. For example, a start 5000 ms before now passes 5000
   * to the formatter.
   */
  public void setElapsedTime(long startTime) {
    String timeStr = StrHelper.getElapseTimeText(System.currentTimeMillis()
        - startTime);
    setElapsedMsg(timeStr);
  }
  
  public void startAnimation() {
    animator_.start();
  }
  
  public void stopAnimation() {
    animator_.stop();
  }
  
  public void setStatusMsg(String msg) {
    statusPanel_.getStatusLabel(STATUS_ID).setText(msg);
  }
  
  private void buildPanel() {
    List labels = new ArrayList();
    StatusLabel mileStoneStatus = new StatusLabel(90, readyStr_, null);
    StatusLabel timeStatus = new StatusLabel(10, "", Icons.CLOCK);
    
    // The animator receives the same label objects that the panel displays, so animation and text
    // updates act on one label.
    animator_.setIconLabel(mileStoneStatus);
    animator_.setTimeLabel(timeStatus);
    
    labels.add(mileStoneStatus);
    labels.add(timeStatus);
    
    statusPanel_ = new StatusPanel(labels, useCornerIcon_);
    
    this.setLayout(new BorderLayout());
    add(statusPanel_, BorderLayout.CENTER);
  }
}
