package com.seltatro.coreclasses.interfaces;

import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IStatus;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.coreclasses.text.scanner.ISingleWordScanner;

/**
 * Controller for running/editing scripts
 */
public interface IScriptCtrl extends IStatus, IObservable
{
	/**
	 * EXECUTE_MODE and TEXT_MODE are the two modes; keep their values distinct.
	 */
	public static final int EXECUTE_MODE = 0;
	public static final int TEXT_MODE = 1;
	
	// status
	String STATUS_NOT_STARTED = "engineer.forward.status.not.started";	// user message
	String STATUS_READY = "engineer.forward.status.ready";	// user message
	String STATUS_STARTED = "engineer.forward.status.started";	// user message
	String STATUS_COMPLETED = "engineer.forward.status.completed";	// user message
	String STATUS_FAILED = "engineer.forward.status.failed";	// user message
	String STATUS_ROLLBACK_IN_PROGRESS = "engineer.forward.status.rollback.progress";	// user message
	String STATUS_ROLLBACK_PENDING = "engineer.forward.status.rollback.pending";	// user message
	
	// milestones
	String MILESTONE_NONE = "engineer.forward.milestone.none";	// user message
	String MILESTONE_ERROR = "engineer.forward.milestone.error";	// user message
	String MILESTONE_SCRIPT_STARTED = "engineer.forward.milestone.script.started";	// user message
	String MILESTONE_SCRIPT_COMPLETED = "engineer.forward.milestone.script.completed";	// user message
	String MILESTONE_TABLE_ADDED = "engineer.forward.milestone.table.add";	// user message
	String MILESTONE_PK_SET = "engineer.forward.milestone.pk.set";	// user message
	String MILESTONE_INDEX_ADDED = "engineer.forward.milestone.index.add";	// user message
	String MILESTONE_FK_ADDED = "engineer.forward.milestone.fk.add";	// user message
	String MILESTONE_TRIGGER_ADDED = "engineer.forward.milestone.trigger.add";	// user message
	String MILESTONE_COMMIT = "engineer.forward.milestone.commit";	// user message
	String MILESTONE_ROLLBACK_START = "engineer.forward.milestone.rollback.start";	// user message	
	String MILESTONE_ROLLBACK_COMPLETE = "engineer.forward.milestone.rollback.complete";	// user message
	/**
	 * Gives the script as text that can be run, without executing it.
	 */
	String asRunnableText(IScript script);
	ISingleWordScanner getKeywordScanner();
	/**
	 * Runs the script against the connection that cfg describes.
	 */
	void execute(IConnectionConfig cfg, IScript script);
}
