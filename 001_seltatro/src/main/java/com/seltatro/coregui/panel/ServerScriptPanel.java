/*
 * Shows a running server script's milestone log above a two-label status bar, and is driven by an
 * IServerScriptCtrl that it observes. The constructor registers with the controller, builds the
 * log area, clear button and status panel, and then applies the theme and component names.
 * startScript calls the controller's preProcess, start and postProcess in that order, and records
 * the elapsed time of the start step. While the script runs, update() appends each milestone and
 * copies the status text. STATUS_ID and ELAPSED_TIME_ID are positions in the label list built by
 * buildStatusPanel, so they depend on the order in which the labels are added there.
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

public final class ServerScriptPanel extends JPanel implements IObserver, IAnimation {
    // MANAGED COMPONENTS
    private IServerScriptCtrl scriptCtrl_;
    boolean toServer_; // not used yet

    // COMPONENTS
    private StatusPanel statusPanel_;
    private JButton btnClear_;
    private JLabel lblMileStone_;
    private TextPanel txtMilestone_;
    private Animator animator_ = new Animator();
    private long startTime_; // start time of script
    /**
     * True only from a successful preProcess until the script step finishes, so displayElapsedTime
     * writes a time only for a real run.
     */
    private boolean updateTime_; // whether we want to update the time
    private boolean useCornerIcon_; // draw the corner grip at the bottom right of the panel
    private String readyStr_;
    private SwingThemeCtrl themeCtrl_;

    // STATUS LABELS
    private final int STATUS_ID = 0;
    /**
     * Index 1 matches timeStatus, which is the second label added in buildStatusPanel; adding the
     * labels in another order would make these IDs point at the wrong labels.
     */
    private final int ELAPSED_TIME_ID = 1;

    /**
     * buildPanel creates every component that setCosmetics, addListeners and setNames then touch,
     * so it must run first.
     */
    public ServerScriptPanel(IServerScriptCtrl scriptCtrl, boolean useCornerIcon) {
        scriptCtrl_ = scriptCtrl;
        // Registering here is what makes update() receive this controller's milestone
        // notifications.
        scriptCtrl_.addObserver(this);
        toServer_ = scriptCtrl_.toServer();
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        useCornerIcon_ = useCornerIcon;

        buildPanel();
        setCosmetics();
        addListeners();
        setNames();
    }

    /**
     * Change status message in status panel
     */
    public void setStatusMsg(String msg) {
        statusPanel_.getStatusLabel(STATUS_ID).setText(msg);
    }

    /**
     * Change elapsed time in status panel
     */
    public void setElapsedMsg(String timeStr) {
        statusPanel_.getStatusLabel(ELAPSED_TIME_ID).setText(timeStr);
    }

    /**
     * constructs the layout
     */
    private void buildPanel() {
        // The layout below adds btnClear_, txtMilestone_ and statusPanel_, so these builders must
        // run before it.
        buildControls();
        buildStatusPanel();

        // button panel with right alignment
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // Glue ahead of the button takes up the spare width, which pushes the Clear button to the
        // right edge.
        buttonPanel.add(Box.createGlue());
        buttonPanel.add(btnClear_);
        GuiHelper.addTopBottomBorder(buttonPanel);

        // log panel
        JPanel pnlLog = new JPanel();
        pnlLog.setLayout(new BorderLayout(0, 1));
        JLabel lblTitle = GuiHelper.getTitleLabel("Messages Log");
        pnlLog.add(lblTitle, BorderLayout.NORTH);
        pnlLog.add(txtMilestone_, BorderLayout.CENTER);
        pnlLog.add(buttonPanel, BorderLayout.SOUTH);

        // The same useCornerIcon_ flag also reaches StatusPanel, which then becomes taller and
        // draws a resize grip, so the border choice stays matched to the status bar.
        if (useCornerIcon_)
            GuiHelper.addBodyPanelBorder(pnlLog);
        else
            GuiHelper.addEmptyBorder(pnlLog);

        themeCtrl_.process(buttonPanel);
        themeCtrl_.process(pnlLog);

        // main panels layout
        setLayout(new BorderLayout());
        add(pnlLog, BorderLayout.CENTER);
        add(statusPanel_, BorderLayout.SOUTH);
    }

    private void buildControls() {
        btnClear_ = new JButton(ResMgr.getRes("edit.clear"), Icons.ERASE);
        btnClear_.setToolTipText(ResMgr.getRes("log.clear.tooltip"));
        lblMileStone_ = new JLabel(ResMgr.getRes("update.log.label"));
        txtMilestone_ = new TextPanel("");

        // cosmetics
        String[] numberKeywords = {"note", "error", "err"};
        BasicKeywordScanner scanner = new BasicKeywordScanner(numberKeywords, "Error");
        txtMilestone_.setKeywordScanner(scanner);
        // The log is display-only; text reaches it only through setText/appendText calls in this
        // class.
        txtMilestone_.setEditable(false);
    }

    /**
     * constructs the status panel
     */
    private void buildStatusPanel() {
        readyStr_ = ResMgr.getRes("ready");

        List<StatusLabel> labels = new ArrayList<StatusLabel>();
        // status area
        StatusLabel mileStoneStatus = new StatusLabel(90, readyStr_, null);
        StatusLabel timeStatus = new StatusLabel(10, "", Icons.CLOCK);
        // attach labels to the animator
        animator_.setIconLabel(mileStoneStatus);
        animator_.setTimeLabel(timeStatus);
        labels.add(mileStoneStatus);
        labels.add(timeStatus);

        statusPanel_ = new StatusPanel(labels, useCornerIcon_);
    }

    /**
     * add cosmetics to the panel
     */
    private void setCosmetics() {
        // Alt+L triggers the Clear button.
        btnClear_.setMnemonic(KeyEvent.VK_L);
        themeCtrl_.process(this);
        themeCtrl_.process(lblMileStone_);
        themeCtrl_.process(txtMilestone_);
        themeCtrl_.process(btnClear_);
    }

    /**
     * set the component names
     */
    private void setNames() {
        lblMileStone_.setName("lblMileStone");
        txtMilestone_.setName("txtMilestone");
        statusPanel_.setName("statusPanel");
        btnClear_.setName("btnClear");
    }

    /**
     * Start animating labels
     */
    public void startAnimation() {
        animator_.start();
    }

    /**
     * Stop animating labels
     */
    public void stopAnimation() {
        animator_.stop();
    }

    /**
     * attaches event listeners to components
     */
    public void addListeners() {
        // clear button
        btnClear_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearDisplay();
            }
        });
    }

    /**
     * starts script
     */
    public ITestResult startScript() {
        // Reset first, so a failed preProcess leaves displayElapsedTime disabled for this call.
        updateTime_ = false;

        // SETUP BEFORE STARTING
        if (scriptCtrl_.preProcess()) {
            updateTime_ = true;
            startTime_ = System.currentTimeMillis();
            // The animator is started here; stopAnimation() is the public way to halt it.
            animator_.start();

            // scroll down milestone area
            txtMilestone_.scrollDown();
            // A row of asterisks is appended to mark where this run's output begins in the
            // accumulated log.
            txtMilestone_.setText(txtMilestone_.getText() +
                    "\n****************************************************\n");
            // Milestones produced during the run arrive through update(), which appends them below
            // the separator.
            scriptCtrl_.start();
            // Runs after the script and before postProcess, so the time shown covers the script
            // run only, not postProcess.
            displayElapsedTime();
            // Cleared so that any later displayElapsedTime call leaves the recorded time alone.
            updateTime_ = false;
            txtMilestone_.scrollDown();

            scriptCtrl_.postProcess();

            txtMilestone_.scrollDown();
            return new DataEntryResult(true, "Script Done", "Script Completed");
        } // IF
        else
            return new DataEntryResult(false, "Script Stopped", "Script cancelled or failed during pre-process");
    }

    /**
     * Display elapsed time in status panel
     */
    private void displayElapsedTime() {
        // Example: a start at 10,000 ms and a stop at 12,500 ms pass 2,500 ms to
        // QuickTimeFormat.msToTime.
        if (updateTime_) {
            long stopTime = System.currentTimeMillis();
            long elapsed = (stopTime - startTime_);
            statusPanel_.getStatusLabel(ELAPSED_TIME_ID).setText(QuickTimeFormat.msToTime(elapsed));
        } // IF
    }

    /**
     * Clear the log and the elapsed time; reset a completed status to ready
     */
    private void clearDisplay() {
        txtMilestone_.setText("");
        statusPanel_.getStatusLabel(ELAPSED_TIME_ID).setText("");
        // The check ignores case: a status such as "Script Completed" contains "complete" and is
        // reset to ready, while any other status text is kept.
        String currentTextLc = statusPanel_.getStatusLabel(STATUS_ID).getText().toLowerCase();
        if (currentTextLc.indexOf("complete") >= 0)
            statusPanel_.getStatusLabel(STATUS_ID).setText(readyStr_);
    }

    /**
     * resets the display
     */
    public void reset() {
        clearDisplay();
    }

    /**
     * Acts only when the chain carries IServerScriptCtrl. The milestone and status are read from
     * scriptCtrl_ itself, not from the chain, and each notification adds one log line.
     */
    public void update(UpdateChain chain) {
        if (chain.hasInteface(IServerScriptCtrl.class.getName())) {
            String milestoneDesc = scriptCtrl_.getMilestoneDesc() + "\n";
            txtMilestone_.appendText(milestoneDesc);
            String statusStr = scriptCtrl_.getStatusDesc();
            setStatusMsg(statusStr);
            txtMilestone_.scrollDown();
        } // IF
    }

}
