package com.seltatro.coreclasses.interfaces;

import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IStatus;
import com.seltatro.coreclasses.script.IConnectionConfig;

/**
 * Interface for controlling script execution
 *
 * A script controller controls overall execution of a script
 * and reports its status and milestones to observers.
 *
 */
public interface IScriptCtrl extends IStatus, IObservable
{
  /**
   * Mode codes: EXECUTE_MODE runs the script, TEXT_MODE only produces its text.
   */
  int EXECUTE_MODE = 0;
  int TEXT_MODE = 1;

  /**
   * Forward Engineering Status/Milestones
   *
   */

  /**
   * Status values
   */
  String STATUS_NOT_STARTED = "engineer.forward.status.not.started";
  /**
   * Status values are resource-style keys, not display text.
   */
  String STATUS_READY = "engineer.forward.status.ready";
  String STATUS_STARTED = "engineer.forward.status.started";
  String STATUS_COMPLETED = "engineer.forward.status.completed";
  String STATUS_FAILED = "engineer.forward.status.failed";
  String STATUS_ROLLBACK_IN_PROGRESS = "engineer.forward.status.rollback.progress";
  String STATUS_ROLLBACK_PENDING = "engineer.forward.status.rollback.pending";

  /**
   * Milestones
   */
  String MILESTONE_NONE = "engineer.forward.milestone.none";
  /**
   * Milestone keys are reported to observers as the script passes each step.
   */
  String MILESTONE_ERROR = "engineer.forward.milestone.error";
  String MILESTONE_SCRIPT_STARTED = "engineer.forward.milestone.script.started";
  String MILESTONE_SCRIPT_COMPLETED = "engineer.forward.milestone.script.completed";
  String MILESTONE_TABLE_ADDED = "engineer.forward.milestone.table.add";
  String MILESTONE_PK_SET = "engineer.forward.milestone.pk.set";
  String MILESTONE_INDEX_ADDED = "engineer.forward.milestone.index.add";
  String MILESTONE_FK_ADDED = "engineer.forward.milestone.fk.add";
  String MILESTONE_TRIGGER_ADDED = "engineer.forward.milestone.trigger.add";
  String MILESTONE_COMMIT = "engineer.forward.milestone.commit";
  String MILESTONE_ROLLBACK_START = "engineer.forward.milestone.rollback.start";
  String MILESTONE_ROLLBACK_COMPLETE = "engineer.forward.milestone.rollback.complete";

  /**
   * Creates and runs a forward create script.
   * A forward script has milestones and statuses associated with it,
   * which are reported to observers.
   *
   * @param connConfig IConnectionConfig. Connection config details
   * @param cdScript The model for the forward engineering script
   */
  void execute(IConnectionConfig connConfig, IScript cdScript);


  /**
   * Creates a script and returns it in text form ONLY (i.e. it is NOT run)
   *
   * @param script IScript. The model for the forward engineering script
   * @return  Runnable script text created by the controller
   */
  String asRunnableText(IScript script);
}
