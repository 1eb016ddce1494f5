package com.seltatro.dbwrench.script;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;

import java.sql.Connection;

/**
 * Keeps the transaction state of a script run: whether the script runs in one transaction, and
 * the first statement that failed. In a transaction the first failure puts the run into rollback,
 * so the remaining statements are skipped; without one every statement runs.
 */
public final class TransactionCtrl {

    private boolean useTransaction_ = false;
    private boolean inRollback_ = false;
    private String errMsg_ = null;
    private String errCommand_ = null;

    public void setUseTranaction(boolean use) {
        useTransaction_ = use;
    }

    public boolean getUseTransaction() {
        return useTransaction_;
    }

    /** Forgets the error of an earlier run. */
    public void reset() {
        // The transaction setting is kept; only the error state of the earlier run is cleared.
        inRollback_ = false;
        errMsg_ = null;
        errCommand_ = null;
    }

    public boolean getIsInRollback() {
        return inRollback_;
    }

    /** Records a failed statement; the first one in a transaction starts the rollback. */
    public void setError(String errMsg, String commandStr) {
        // Only the first error is kept, so the rollback message names the statement where the
        // failure began, not a later one.
        if (errMsg_ == null) {
            errMsg_ = errMsg;
            errCommand_ = commandStr;
        }
        // Without a transaction the run never enters rollback, and every later statement still
        // runs.
        if (useTransaction_) {
            inRollback_ = true;
        }
    }

    /** Rolls the connection's transaction back; the detail tells the statement that failed. */
    public ITestResult rollback(Connection conn) {
        try {
            conn.rollback();
            return new DataEntryResult(true, "Rolled Back",
                    "The transaction was rolled back after the error: " + errMsg_ + "\nin: " + errCommand_);
        } catch (Exception e) {
            // A failed rollback is returned as a failed result rather than thrown.
            return new DataEntryResult(false, "Rollback Failed", "The rollback failed: " + e.getMessage());
        }
    }
}
