package com.seltatro.coreclasses.notification;

/**
 * An object that has a status (a basic implementation could
 * be used as a container for zero or more other statuses).
 */
public interface IStatus {
    /**
     * Returns a description of the current status.
     */
    String getStatusDesc();
    String getMilestoneDesc();
}
