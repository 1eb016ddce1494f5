/*
 * Callback told when a SwingWorker has finished, which receives that worker.
 */
package com.seltatro.coregui.jdesktop.swingworker;

public interface IThreadObserver{

    public void threadDone(SwingWorker worker);

}
