package com.seltatro.coregui.jdesktop.swingworker;

/**
 * The background worker of the app: doInBackground runs on a worker thread, process and done
 * run on the Swing thread. It hands on to the JDK's SwingWorker, which has the same members.
 */
public abstract class SwingWorker<T, V> extends javax.swing.SwingWorker<T, V> {
}
