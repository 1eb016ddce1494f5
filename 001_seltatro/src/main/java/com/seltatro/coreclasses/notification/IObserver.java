package com.seltatro.coreclasses.notification;

/**
 * Object observes something.
 */
public interface IObserver {
    /**
     * Receives the chain of objects the change passed through.
     */
    void update(UpdateChain chain);

}
