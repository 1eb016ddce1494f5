package com.seltatro.dbwrench.db.auto.ctrl;

/**
 * Implementing classes handle auto adding of different database entity types.
 *
 */
public interface IAutoAddEntitiesCtrl {
    /* Perform updates after the script is run */
    void doPostScriptUpdates();
    /* Perform updates that can be done immediately */
    void doImmediateUpdates();
    /* Rollback any updates done for this entity control */
    void rollbackUpdates();
    /* Clear any entities collected for this control */
    void clear();
}
