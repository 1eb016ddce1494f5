package com.seltatro.coreclasses.notification;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;

public interface INotifyMgr {
	/**
	 * General method for telling the NotifyMgr that an identifiable's id
	 * within its collector has changed.<br>
	 * Ie, this *should be* called when an object has said "my id has changed...please tell those that reference it."
	 */
	public void idfChanged(Collector collector, Identifiable identifiable);

}
