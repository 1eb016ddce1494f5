/*
 * Runs a tree of script steps against a database over JDBC and reports progress to observers and
 * an optional log subscriber. execute opens a connection from the config, walks the script depth
 * first through breakdownScript, sends each string step to the database, then commits or rolls
 * back through the shared TransactionCtrl when transactions are on. asRunnableText instead sets
 * mode_ to 1 and renders the script as text, which getDataLossWarning scans for column and table
 * drops. Milestone and status text is looked up as resources and pushed to observers, with
 * milestones broadcast only in execute mode. Registering with a Database through setDb lets later
 * structure changes set a flag that getDbStuctureModified reports.
 */
package com.seltatro.dbwrench.script;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IScriptCtrl;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.ISubscriber;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.structure.IStructureTrackable;
import com.seltatro.coreclasses.notification.structure.IStructureTracker;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.coreclasses.script.text.ScriptTextBldr;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

public final class JdbcScriptCtrl
	implements IScriptCtrl, IStructureTracker {

	public JdbcScriptCtrl() {
		// Field initializers run before this body, so observable_ exists, but no observer can be
		// registered yet; the call only sets the ready status text.
		this.setStatusDesc("engineer.forward.status.ready");
	}

	/*
	 * ---------------------------------------------------------------------
	 * Class Fields
	 * ---------------------------------------------------------------------
	 */

	private IScript script_;
	/**
	 * Carries the use-transaction flag, rollback state and error details for one run; execute and
	 * asRunnableText both reset it first.
	 */
	private TransactionCtrl txnCtrl_  = new TransactionCtrl();
	private ScriptTextBldr textBldr = new ScriptTextBldr();
	private IObservable observable_ = new BasicObservable();
	/**
	 * Opened at the start of each execute and closed at its end; processExecute, commitTransaction
	 * and rollback use it in between.
	 */
	private Connection conn_;
	private ISubscriber logSubscriber_;
	/**
	 * Set by notifyStructureChanged and cleared only through setDbStructureModified.
	 */
	private boolean dbStructureModified_ = false;
	private String mileStoneDesc_ = "";
	/**
	 * After any milestone exactly one of errorMsg_ and plainMsg_ is non-null: errorMsg_ for the
	 * error milestone, plainMsg_ for all others.
	 */
	private String errorMsg_ = null;
	private String plainMsg_ = null;
	private String statusDesc_ = "";
	private Database db_;
	// 0 = executing against the database, 1 = building runnable text
	private int mode_;

	/*
	 * ---------------------------------------------------------------------
	 * Constants
	 * ---------------------------------------------------------------------
	 */


	public static final String DROP_TBL_STR = "DROP TABLE";


	/*
	 * ---------------------------------------------------------------------
	 * Public Accessors
	 * ---------------------------------------------------------------------
	 */


	public void setScript(IScript script) {
		script_ = script;
	}

	/**
	 * Must be set before execute, which reads it to choose auto-commit and whether to commit or
	 * roll back at the end.
	 */
	public void setUseTransaction(boolean use) {
		txnCtrl_.setUseTranaction(use);
	} 

	public boolean getUseTransaction() {
		return txnCtrl_.getUseTransaction();
	} 

	/**
	 * db must be non-null; registering as a tracker makes later design changes raise
	 * dbStructureModified_.
	 */
	public void setDb(Database db) {
		db_ = db;
		db_.addStructureTracker(this);
	}

	public void setLogSubscriber(ISubscriber subscriber) {
		logSubscriber_ = subscriber;
	}

	public IScript getScript() {
		return script_;
	}

	@Override
	public final String getMilestoneDesc() {
		return (mileStoneDesc_);
	}

	@Override
	public final String getStatusDesc() {
		return (statusDesc_);
	}

	public String getErrorMsg() {
		return (errorMsg_);
	}

	public String getPlainMsg() {
		return (plainMsg_);
	}

	public TransactionCtrl getTransactionCtrl() {
		return (txnCtrl_);
	}

	/*
	 * Copies entries of script that match the findName
	 *  toScript gets built up from entries of fromScript
	 */
	public void copyScripts(IScript fromScript, 
		IScript toScript, String findName) {
		String stepName;
		Iterator it = fromScript.values().iterator();

		while(it.hasNext()) {
			Object obj = it.next();
			IStep step = (IStep)obj;
			stepName = step.getName();
			// Matching is a substring test, so an empty findName matches every step; a matching
			// nested script is both added and searched, so matching steps inside it are added as
			// well.
			if (stepName.indexOf(findName) >= 0) {
				toScript.add(step);
			} 
			if (obj instanceof IScript) {
				this.copyScripts((IScript)step,
					toScript, findName);
			} 
		} 
	}

	/*
	 * Removes entries that match the findName
	 */
	public void removeScripts(IScript fromScript,  
		String findName) {
		String stepName;
		Iterator it = new ArrayList(fromScript.values()).iterator();

		while(it.hasNext()) {
			Object obj = it.next();
			IStep step = (IStep)obj;
			stepName = step.getName();
			if (stepName.indexOf(findName) >= 0) {
				// This removes from the script while a copy of its values is being iterated.
				fromScript.remove(step.getName());
			} 
			// The nested script is still searched after being removed, because obj was taken from
			// the copied list before the removal.
			if (obj instanceof IScript) {
				this.removeScripts((IScript)step,
					findName);
			} 
		} 
	}

	/*
	 * Removes any scripts that are empty
	 */
	public void removeEmptyScripts(IScript script) {
		this.removeEmptyScriptDisp(script, null);
	}

	private boolean isExecuteMode() {
		return (mode_ == 0);
	}

	/**
	 * Returns true when script holds no plain step at any depth, removing each such empty
	 * sub-script from its parent on the way back up. The loop stops at the first non-empty child,
	 * so children after it are not visited. For root{A{}, B{step}}: A returns true and is removed,
	 * stepFound stays false; B returns false, stepFound becomes true; root is kept because its
	 * parent is null.
	 */
	private boolean removeEmptyScriptDisp(IScript script,
		IScript parentScript) {

		Iterator it = new ArrayList(script.values()).iterator();
		boolean stepFound = false;

		while (it.hasNext() && !stepFound) {
			IStep step = (IStep)it.next();
			if (step instanceof IScript) {
				IScript subScript = (IScript)step;
				stepFound = !this.removeEmptyScriptDisp(
					subScript, script);
			} else {
				stepFound = true;
			} 
		} 

		if (!stepFound ) {
			if (parentScript != null) {
				parentScript.remove(script.getName());
			} 
		} 

		return (!stepFound);
	}

	@Override
	public void execute(IConnectionConfig config, 
		IScript script) {
		// mode_ 0 makes setMilestoneDesc broadcast to observers during the run.
		mode_ = 0;
		txnCtrl_.reset();
		this.setStatusDesc("engineer.forward.status.started");
		this.setMilestoneDesc("engineer.forward.milestone.script.started",
			script.getName());

		try {

			conn_ = ConnectionFactory.getConnection(config);
			conn_.setAutoCommit(!this.getUseTransaction());
			/*
			 * If commit is on at the end, then there is no
			 * need to commit on each update...
			 */
			if (this.getUseTransaction()) {
				this.setMilestoneDesc("Transaction started...");
			} 

			// Statement errors are caught in processExecute and recorded in txnCtrl_ rather than
			// thrown, so they never reach the catch below; the walk stops once txnCtrl_ reports
			// rollback.
			this.breakdownScript(script);

			if (this.getUseTransaction()) {
				// Without transactions auto-commit is on, so each statement has already been
				// committed and neither branch runs.
				if(txnCtrl_.getIsInRollback()) {
					this.rollback();
				} else {
					this.commitTransaction();
				} 
			} 

			// On an exception the catch skips this line, so the catch closes the connection.
			ConnectionFactory.close(conn_);

			this.setStatusDesc("engineer.forward.status.completed");
			if (txnCtrl_.getIsInRollback()) {
				this.setMilestoneDesc(
					"Script was rolled back.");
			} else {
				this.setMilestoneDesc(
					"engineer.forward.milestone.script.completed",
					script.getName());
			} 
		} catch (Exception e) {
			// Failures opening the connection, setting auto-commit, committing outside
			// commitTransaction or closing end here and mark the run failed.
			if (conn_ != null) {
				ConnectionFactory.close(conn_);
			} 
			this.setMilestoneDesc("engineer.forward.milestone.error",
				e.getMessage());
			this.setStatusDesc("engineer.forward.status.failed");	
		} 

		// Reached on success and failure alike, so even a failed run makes getWasExecuted report
		// the script as already executed.
		this.markWasExecuted(script);
	}

	private void markWasExecuted(IScript script) {
		script.setWasExecuted(true);
	} 



	@Override
	public String asRunnableText(IScript script) {
		// mode_ stays 1 until the next execute, so milestones set in between are not broadcast.
		mode_ = 1;
		txnCtrl_.reset();
		return (textBldr.asText(script));
	}

	/*
	 * Warnings -
	 * 		- Column Drop
	 * 		- Table Drop 
	 * 			(that is NOT part of table transfer)
	 * 
	 */
	public String getDataLossWarning(IScript script) {
		// Works line by line on the runnable text, so calling it also switches the controller into
		// text mode.
		String scriptText = this.asRunnableText(script);
		String[] strs = scriptText.split("\n");
		StringBuffer sb = new StringBuffer();
		String str;
		String warnStr = "";
		String tmpSuffix = "_old";

		for(int i = 0; i < strs.length; i++) {
			str = strs[i];

			if (str.indexOf("DROP COLUMN") >= 0) {
				sb.append(str + "\n");
			} else {
				if (str.indexOf(DROP_TBL_STR) >= 0) {
					// A table drop is reported only when its line lacks the _old suffix and the
					// script has no transfer log entry for that table.
					if ((str.indexOf(tmpSuffix) < 0) && 
						(!this.getIsSchemaTransferTblDrop(scriptText, str))) {
						sb.append(str + "\n");
					} 
				} 
			} 
		} 

		// With no matching line the result is the empty string and no resource lookup is made.
		if (sb.length() > 0) {
			warnStr = App.getRes("warn.drop.data.entities") + 
				"\n" + sb.toString();
		} 

		return (warnStr);
	}

	public ITestResult getWasExecuted(IScript script,
		IStep singleStep) {
		// The flag is true when the given step or the whole script has run; a null singleStep
		// checks only the script.
		boolean stepExec = false;
		ITestResult result;

		if (singleStep != null) {
			stepExec = singleStep.getWasExecuted();
		} 
		boolean scriptExec = script.getWasExecuted();

		if (!stepExec && !scriptExec) {
			result = new DataEntryResult(false,
				"Script not been executed",
				"Script not been executed");
		} else {
			result = new DataEntryResult(true,
				"Warning - Script Previously Executed",
				"This script has already been executed." + "\n" +
				"Are you sure you want to execute it again?");
		} 

		return (result);
	}

	public ITestResult getDbStuctureModified() {
		ITestResult result;

		// A true result tells the caller to warn before running; the flag stays set until
		// setDbStructureModified(false).
		if (dbStructureModified_) {
			result = new DataEntryResult(true,
				"Warning - Database Design Modified",
				"The database design has been modified " +
				"since this script was calculated." +
				"\n" +
				"Do you want to recalculate the script " +
				"or run it?");
		} else {
			result = new DataEntryResult(false,
				"Db Design not Modified",
				"Db Design not Modified");
		} 
		 return (result);
	}

	private boolean getIsSchemaTransferTblDrop(String scriptText,
		String cmdText) {
		boolean isTransferDrop = false;
		String cmdOnly;
		String[] parts;
		String tblFullNm;
		String transferMsg;
		boolean hasTransferMsg;

		if (cmdText.indexOf(JdbcScriptCtrl.DROP_TBL_STR) < 0) {
			return (isTransferDrop);
		} 
		// DROP TABLE xxxx;
		cmdOnly = cmdText.split(";")[0];

		// Takes the third space-separated token as the table name: DROP TABLE sales.orders; gives
		// sales.orders, and the drop counts as a transfer drop if Drop Old Transfer Table
		// sales.orders appears anywhere in the script text.
		parts = cmdOnly.split(" ");
		tblFullNm = parts[2]; //since it could be in dot notation

		//look for the transfer table log entry for this table
		transferMsg = "Drop Old Transfer Table " + tblFullNm;
		hasTransferMsg = (scriptText.indexOf(transferMsg) >= 0);

		isTransferDrop = hasTransferMsg;

		return (isTransferDrop);
	}

	public void setDbStructureModified(boolean dbStructureModified) {
		dbStructureModified_ = dbStructureModified;
	}

	/*
	 * ---------------------------------------------------------------------
	 * Private Methods
	 * ---------------------------------------------------------------------
	 */

	private void breakdownScript(IScript script) {
		IScript subScript;
		IStep step;
		this.processScript(script);
		// Rollback state is checked after every step, so the walk halts right after the failing
		// step; parent loops in enclosing scripts then stop too.
		boolean inRollback = txnCtrl_.getIsInRollback();
		Iterator it = script.values().iterator();

		while(it.hasNext() && !inRollback) {
			step = (IStep)it.next();
			this.checkMileStone(step);

			// A step whose execute object is a String is a command; any other step is cast to
			// IScript and walked recursively.
			if (step.getExecuteObject() instanceof String) {
				this.processStep(step);
			} else { 
				subScript = (IScript)step;
				this.breakdownScript(subScript);
			} 

			inRollback = txnCtrl_.getIsInRollback();
		} 
	} 


	private void processStep(IStep step) {
		// breakdownScript is called only from execute, which sets mode_ 0, so commands reach
		// processExecute there.
		if (this.isExecuteMode()) {
			this.processExecute(step);
		} 

	} 

	private void processScript(IScript script) {

	} 


	private void processExecute(IStep step) {
		String commandStr = (String)step.getExecuteObject();

		try {
			// Commands that Validator rejects are skipped without touching the database.
			if (Validator.isStringValid(commandStr)) {
				ConnectionFactory.doSql(conn_, commandStr);
			} 
		} catch (Exception e) {
			// The failure is recorded with its command in txnCtrl_, letting execute decide on
			// rollback at the end instead of aborting here.
			String errMsg = e.getMessage();

			this.setStatusDesc("engineer.forward.status.failed");
			this.setMilestoneDesc("engineer.forward.milestone.error",
				errMsg);

			txnCtrl_.setError(errMsg, commandStr);
		}

	} 

	private void checkMileStone(IStep step) {
		String logEntry = step.getLogEntry();

		if (Validator.isStringValid(logEntry)) { 
			this.setMilestoneDesc(logEntry);
		} 
	}

	/**
	 * Builds the message as the resource text for mileStoneName followed by itemName.
	 * mileStoneDesc_ holds it only while observers and the log subscriber are notified, then is
	 * cleared, so getMilestoneDesc returns it only during that callback.
	 */
	private void setMilestoneDesc(String mileStoneName, String itemName) {
		String raw = App.getRes(mileStoneName) + itemName;
		String msg = raw;
		// The error milestone keeps the raw text in errorMsg_ and shows a dash-enclosed form.
		if (mileStoneName.equals("engineer.forward.milestone.error")) {
			errorMsg_ = raw;
			//Make it look special
			msg = StrHelper.getEnclosedInDoubleDash(raw);
			plainMsg_ = null;
		} else {
			errorMsg_ = null;
			plainMsg_ = msg;
		} 
		mileStoneDesc_ = msg;

		if (this.isExecuteMode()) { //otherwise as runnable text is called
			this.notifyObservers(null);
			if (logSubscriber_ != null) {
				logSubscriber_.notifyInfoReady();
			} 
		} 

		mileStoneDesc_ = "";
	}

	/**
	 * Free text is passed as the item after the resource text for the none milestone key.
	 */
	private void setMilestoneDesc(String milestoneDesc) {
		this.setMilestoneDesc(
			"engineer.forward.milestone.none",
			milestoneDesc);
	}

	/**
	 * Unlike milestones, status text persists and is broadcast in both modes.
	 */
	private void setStatusDesc(String statusName) {
		statusDesc_ = App.getResource(statusName);
		this.notifyObservers(null);
	}


	/*
	 * 	Should only commit, when no errors have occurred.
	 */
	private void commitTransaction() {

		try {
			this.setMilestoneDesc(
				"engineer.forward.milestone.commit",
				"");
			// A failed commit is logged and shown as an error milestone but not rethrown, so
			// execute still reports the run as completed.
			conn_.commit();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			this.setMilestoneDesc(
				"engineer.forward.milestone.error",
				e.getMessage());
		} 
	} 

	/**
	 * Delegates the rollback on the open connection to txnCtrl_ and shows its detail text between
	 * the start and complete milestones.
	 */
	private void rollback() {
		this.setMilestoneDesc("Error within transaction. Rollback Pending...");
		this.setStatusDesc("engineer.forward.status.rollback.progress");
		this.setMilestoneDesc(
			"engineer.forward.milestone.rollback.start",
			"");
		ITestResult result = txnCtrl_.rollback(conn_);
		this.setMilestoneDesc(result.getDetail());
		this.setMilestoneDesc(
			"engineer.forward.milestone.rollback.complete",
			"");
	} 
	/*
	 * ---------------------------------------------------------------------
	 * Override Methods
	 * ---------------------------------------------------------------------
	 */

	/*
	 * ---------------------------------------------------------------------
	 * IObservable
	 * ---------------------------------------------------------------------
	 */
	@Override
	public void addObserver(IObserver observer) {
		observable_.addObserver(observer);
	}

	@Override
	public int getObserverCount() {
		return (observable_.getObserverCount());
	}

	@Override
	public void removeAllObservers() {
		observable_.removeAllObservers();
	}

	@Override
	public void removeObserver(IObserver observer) {
		observable_.removeObserver(observer);
	}

	@Override
	public void notifyObservers(UpdateChain chain) {
		// A null chain is replaced with a new one so this controller can be appended as the source
		// of the update.
		if (chain == null) {
			chain = new UpdateChain();
		} 
		chain.add(this);
		observable_.notifyObservers(chain);
	}


	/*
	 * ---------------------------------------------------------------------
	 * IStructureTracker
	 * ---------------------------------------------------------------------
	 */
	@Override
	public void notifyStructureChanged(IStructureTrackable src) {
		// Any change from the tracked Database marks the script as stale; src is not inspected.
		dbStructureModified_ = true;
	}
}
