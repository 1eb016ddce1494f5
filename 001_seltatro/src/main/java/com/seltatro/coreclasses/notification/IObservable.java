package com.seltatro.coreclasses.notification;

/**
 * Object has something that observes it.
 */
public interface IObservable {
    void addObserver(IObserver observer);
    void removeObserver(IObserver observer);
    void removeAllObservers();
    int getObserverCount();
    /**
     * The chain records which objects the change passed through.
     */
    void notifyObservers(UpdateChain chain);

}
