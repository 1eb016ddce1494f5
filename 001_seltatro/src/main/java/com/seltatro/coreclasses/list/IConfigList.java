/*
 * An observable source that reports which connection config is currently selected.
 */
package com.seltatro.coreclasses.list;

import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.script.IConnectionConfig;

public interface IConfigList  extends IObservable {
	public IConnectionConfig getSelectedConfig();
}
