/*
 * Declares a script controller's lifecycle of preProcess, start, stop and postProcess, plus
 * toServer, while it reports status and accepts observers.
 */
package com.seltatro.coreclasses.script;

import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IStatus;

public interface IServerScriptCtrl extends IStatus , IObservable{

    public void start();

    public void stop();

    public boolean preProcess();

    public void postProcess();

    public boolean toServer();
}
