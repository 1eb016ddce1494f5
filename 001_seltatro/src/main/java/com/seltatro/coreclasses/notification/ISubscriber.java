package com.seltatro.coreclasses.notification;

/**
 * Object is interested in some process that can publish notification
 * to it
 */
public interface ISubscriber {
    /**
     * Called when the process it subscribes to has information ready.
     */
    void notifyInfoReady();
}
