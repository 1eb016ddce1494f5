/*
 * Drives the status feedback of the database background workers. Each display method writes a
 * status message to whichever of the status displayer and status label has been set, starts or
 * stops the displayer's animation, and disables or re-enables one button. Workers call a locating,
 * connecting or processing method when work starts and displayReady when it ends. The displayer
 * and label may stay null, but the button has no null check, so it must be set before any method
 * that toggles it runs. The two error methods show a dialog with no parent component.
 */
package com.seltatro.dbwrenchgui.db.worker.helper;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coregui.display.status.IStatusDisplayer;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.db.JdbcHelper;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrenchnb.server.conn.ConnChecker;
import com.seltatro.util.LogUtil;

import javax.swing.JButton;
import javax.swing.JLabel;

public class DbWorkerUpdateHelper {

    /**
     * Disabled while a worker runs and re-enabled by displayReady; it is dereferenced without a
     * check.
     */
    private JButton disabledBtn;
    private IStatusDisplayer statusDisplayer;
    private JLabel statusLbl;

    public void displayLocatingSvr() {
        setStatusMsg("Locating Server...");
        startAnimation();
        disabledBtn.setEnabled(false);
    }

    public void startAnimation() {
        if (statusDisplayer != null) {
            statusDisplayer.startAnimation();
        }
    }

    public void displayAnalysingSvr() {
        setStatusMsg("Analyzing Server Database...");
    }

    /**
     * Unlike the locating and processing methods, this leaves the animation as it is, so it keeps
     * running only if an earlier call started it.
     */
    public void displayConnecting() {
        setStatusMsg("Connecting to Server...");
        disabledBtn.setEnabled(false);
    }

    public void displayProcessing() {
        setStatusMsg(StrHelper.PROCESSING_STR);
        startAnimation();
        disabledBtn.setEnabled(false);
    }

    /**
     * Stops the animation before the ready text is set, so the displayer ends in an idle state.
     */
    public void displayReady() {
        stopAnimation();
        setStatusMsg(StrHelper.READY_STR);
        disabledBtn.setEnabled(true);
    }

    public void stopAnimation() {
        if (statusDisplayer != null) {
            statusDisplayer.stopAnimation();
        }
    }

    /**
     * Both targets get the same text when both are set.
     */
    public void setStatusMsg(String msg) {
        if (statusDisplayer != null) {
            statusDisplayer.setStatusMsg(msg);
        }
        if (statusLbl != null) {
            statusLbl.setText(msg);
        }
    }

    /**
     * Shows the locating status and disables the button before the check, so setDisabledBtn must
     * already have been called.
     */
    public boolean isConfigValid(JdbcConfig config) {
        displayLocatingSvr();
        new ConnChecker();
        return ConnChecker.isConfigValid(config);
    }

    public void showSqlException(Exception e) {
        // The raw exception text is passed through JdbcHelper's cleanup before it is shown.
        String cleanMsg_ = JdbcHelper.cleanMySqlConnErrMsg(e.getMessage());
        GuiMessageHelper.showGeneralAppErrMsg(null, cleanMsg_);
    }

    /**
     * Shows the message and also logs it, prefixed with the worker name passed in.
     */
    public void handleExecuteException(Exception ex, String workerNm) {
        String errMsg = workerNm + " threw an exception: \n" + ex.getMessage();
        GuiMessageHelper.showGeneralAppErrMsg(null, errMsg);
        LogUtil.logErr(errMsg);
    }

    public void setDisabledBtn(JButton disabledBtn) {
        this.disabledBtn = disabledBtn;
    }

    public void setSvrStatusDisplayer(IStatusDisplayer statusDisplayer) {
        this.statusDisplayer = statusDisplayer;
    }

    public void setStatusLabel(JLabel statusLbl) {
        this.statusLbl = statusLbl;
    }
}
