/*
 * Shows a running server script's progress as a read-only message log, a clear button and a status
 * bar holding a status message and an elapsed time. The panel registers as an observer of the
 * script controller, and each matching update appends the controller's milestone text to the log
 * and copies its status text to the status bar. startScript drives the controller synchronously
 * through preProcess, start and postProcess, and returns a result saying whether the script ran.
 * clearDisplay, also used by reset, empties the log and the time.
 */
package com.seltatro.coregui.panel;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.IAnimation;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.script.IServerScriptCtrl;
import com.seltatro.coreclasses.text.QuickTimeFormat;
import com.seltatro.coreclasses.text.scanner.BasicKeywordScanner;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.Animator;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.label.StatusLabel;
import com.seltatro.coregui.text.TextPanel;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ServerScriptPanel extends JPanel implements IObserver,
    IAnimation {

  private IServerScriptCtrl scriptCtrl_;
  boolean toServer_;

  private StatusPanel statusPanel_;
  private JButton btnClear_;

  private JLabel lblMileStone_;
  private TextPanel txtMilestone_;

  /**
   * Drives the status and time labels that buildStatusPanel hands to it; startAnimation and
   * stopAnimation only forward to it.
   */
  private Animator animator_ = new Animator();

  private long startTime_;
  private boolean updateTime_;

  private boolean useCornerIcon_;
  
  private String readyStr_;

  private SwingThemeCtrl themeCtrl_;

  /**
   * Indexes into the status panel's labels, matching the order buildStatusPanel adds them: status
   * first (0), elapsed time second (1).
   */
  private final int STATUS_ID = 0;
  private final int ELAPSED_TIME_ID = 1;

  public ServerScriptPanel(IServerScriptCtrl scriptCtrl, boolean useCornerIcon) {
    scriptCtrl_ = scriptCtrl;
    // Registering here means update can run as soon as the controller notifies, even before the
    // panel is fully built.
    scriptCtrl_.addObserver(this);

    toServer_ = scriptCtrl_.toServer();
    themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

    useCornerIcon_ = useCornerIcon;

    // buildPanel must run first: setCosmetics, addListeners and setNames all use components
    // created in buildControls and buildStatusPanel.
    buildPanel();
    setCosmetics();
    addListeners();
    setNames();
  }

  public void setStatusMsg(String msg) {
    statusPanel_.getStatusLabel(STATUS_ID).setText(msg);
  }

  public void setElapsedMsg(String timeStr) {
    statusPanel_.getStatusLabel(ELAPSED_TIME_ID).setText(timeStr);
  }

  private void buildPanel() {
    buildControls();
    buildStatusPanel();

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createGlue());
    buttonPanel.add(btnClear_);
    GuiHelper.addTopBottomBorder(buttonPanel);

    JPanel pnlLog = new JPanel();
    pnlLog.setLayout(new BorderLayout(0, 1));

    JLabel lblTitle = GuiHelper.getTitleLabel("Messages Log");

    pnlLog.add(lblTitle, BorderLayout.NORTH);
    pnlLog.add(txtMilestone_, BorderLayout.CENTER);
    pnlLog.add(buttonPanel, BorderLayout.SOUTH);

    // The corner-icon flag chooses the log border here and is also passed on to the StatusPanel.
    if (useCornerIcon_) {
      GuiHelper.addBodyPanelBorder(pnlLog);
    } else {
      GuiHelper.addEmptyBorder(pnlLog);
    }

    themeCtrl_.process(buttonPanel);
    themeCtrl_.process(pnlLog);

    this.setLayout(new BorderLayout());
    this.add(pnlLog, BorderLayout.CENTER);
    this.add(statusPanel_, BorderLayout.SOUTH);
  }

  private void buildControls() {

    btnClear_ = new JButton(ResMgr.getRes("edit.clear"), Icons.ERASE);
    btnClear_.setToolTipText(ResMgr.getRes("log.clear.tooltip"));

    lblMileStone_ = new JLabel(ResMgr.getRes("update.log.label"));
    txtMilestone_ = new TextPanel("");
    txtMilestone_.setKeywordScanner(new BasicKeywordScanner(new String[] {
        "note", "error", "err" }, "Error"));
    txtMilestone_.setEditable(false);
  }

  private void buildStatusPanel() {
    
    readyStr_ = ResMgr.getRes("ready");
    
    // Order matters: mileStoneStatus becomes label STATUS_ID and timeStatus becomes
    // ELAPSED_TIME_ID.
    List labels = new ArrayList();
    StatusLabel mileStoneStatus = new StatusLabel(90, readyStr_, null);
    StatusLabel timeStatus = new StatusLabel(10, "", Icons.CLOCK);

    animator_.setIconLabel(mileStoneStatus);
    animator_.setTimeLabel(timeStatus);

    labels.add(mileStoneStatus);
    labels.add(timeStatus);

    statusPanel_ = new StatusPanel(labels, useCornerIcon_);
  }

  private void setCosmetics() {

    btnClear_.setMnemonic(KeyEvent.VK_L);

    themeCtrl_.process(this);
    themeCtrl_.process(lblMileStone_);
    themeCtrl_.process(txtMilestone_);
    themeCtrl_.process(btnClear_);
  }

  private void setNames() {
    lblMileStone_.setName("lblMileStone");
    txtMilestone_.setName("txtMilestone");
    statusPanel_.setName("statusPanel");
    btnClear_.setName("btnClear");
  }

  @Override
  public void startAnimation() {
    animator_.start();
  }

  @Override
  public void stopAnimation() {
    animator_.stop();
  }

  public void addListeners() {
    btnClear_.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        clearDisplay();
      }
    });
  }

  /**
   * Only a true preProcess leads to start, postProcess, the elapsed time and a successful result;
   * otherwise none of them run and a failed result is returned.
   */
  public ITestResult startScript() {
    updateTime_ = false;
    ITestResult result;

    if (scriptCtrl_.preProcess()) {
      updateTime_ = true;
      // Taken just before the animator and script start, so the elapsed time covers the separator
      // append and the script run.
      startTime_ = System.currentTimeMillis();
      animator_.start();
      txtMilestone_.scrollDown();

      // Rewrites the whole log text to append a separator line, so each run's messages are set
      // apart from earlier ones.
      txtMilestone_.setText(txtMilestone_.getText() + "\n"
          + "****************************************************" + "\n");
      scriptCtrl_.start();
      // The elapsed time is taken here, after the script and before postProcess runs, so it does
      // not include postProcess. updateTime_ is switched off straight afterwards.
      displayElapsedTime();
      updateTime_ = false;

      txtMilestone_.scrollDown();

      scriptCtrl_.postProcess();

      txtMilestone_.scrollDown();
      result = new DataEntryResult(true, "Script Done",
          "Script Completed");
    } else {
      result = new DataEntryResult(false, "Script Stopped",
          "Script cancelled or failed during pre-process");
    }

    return result;
  }

  private void displayElapsedTime() {
    // Writes only while updateTime_ is true, which startScript sets only between a successful
    // preProcess and the end of the script. Example: startTime_ 1000 and stopTime 3500 give 2500
    // ms for msToTime.
    if (updateTime_) {
      long stopTime = System.currentTimeMillis();
      long elapsed = stopTime - startTime_;
      statusPanel_.getStatusLabel(ELAPSED_TIME_ID).setText(QuickTimeFormat.msToTime(elapsed));
    }
  }

  private void clearDisplay() {
    txtMilestone_.setText("");
    statusPanel_.getStatusLabel(ELAPSED_TIME_ID).setText("");

    // remove completed text from status
    String currentTextLc = statusPanel_.getStatusLabel(STATUS_ID).getText().toLowerCase();
    // The status text is lowercased first, so "Script Completed" matches and is reset to the ready
    // text, while a status without "complete", such as an error, is kept.
    if (currentTextLc.indexOf("complete") >= 0) {
      statusPanel_.getStatusLabel(STATUS_ID).setText(readyStr_);
    }
  }

  public void reset() {
    clearDisplay();
  }

  @Override
  public void update(UpdateChain chain) {
    // Notifications whose chain does not name the script controller interface are ignored.
    if (chain.hasInteface(IServerScriptCtrl.class.getName())) {
      // A newline is added so each milestone description takes its own line in the log.
      String milestoneDesc = scriptCtrl_.getMilestoneDesc() + "\n";
      txtMilestone_.appendText(milestoneDesc);

      String status = scriptCtrl_.getStatusDesc();
      setStatusMsg(status);
      txtMilestone_.scrollDown();
    }
  }

}
