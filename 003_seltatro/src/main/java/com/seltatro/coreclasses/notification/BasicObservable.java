/*
 * Keeps an ordered list of observers in a Vector and, when notified, calls update on each with the
 * same UpdateChain. The descriptive helpers only read that list.
 */
package com.seltatro.coreclasses.notification;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.Identifiable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A basic implementation of an IObservable.
 * <p>
 * Observers subscribe to have themselves notified, or unsubscribe to stop having themselves notified.
 */

public class BasicObservable implements IObservable {
	/**
	 * A list, not a set: an observer added twice is updated twice per notification, and
	 * removeObserver drops only the first occurrence.
	 */
	private List observers_;
	private String superDesc_ = "";

	public BasicObservable() {
		observers_ = new Vector();
	}

	public void setSuperDesc(String desc) {
		superDesc_ = desc;
	}

	public String getSuperDesc() {
		return superDesc_;
	}

	/**
	 * Returns a copy, so callers can change it without affecting who gets notified.
	 */
	public List getObservers() {
		return new ArrayList(observers_);
	}

	public String getObserverDescs() {
		StringBuffer sb = new StringBuffer();
		Iterator it = observers_.iterator();
		while(it.hasNext()) {
			Object obj = it.next();
			String desc = getObserverDesc(obj);
			sb.append(desc).append("; ");
		}

		return sb.toString();
	}

	private String getObserverDesc(Object obj) {
		// Example: a non-Identifiable observer whose toString is "obs" is described as ": obs".
		String clzNm = (obj instanceof Identifiable) ? ((Identifiable) obj).getMapName() : "";
		String nm = (obj instanceof INamed) ? ((INamed) obj).getName() : obj.toString();
		return clzNm + ": " + nm;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("Observer: ");

		Iterator it = observers_.iterator();
		while(it.hasNext()) {
			sb.append(it.next().toString()).append(", ");
		}

		return sb.toString();
	}

	public void addObserver(IObserver observer) {
		observers_.add(observer);
	}

	public void removeObserver(IObserver observer) {
		observers_.remove(observer);
	}

	public void removeAllObservers() {
		observers_.clear();
	}

	public void notifyObservers(UpdateChain chain) {
		// observers can remove themselves in the update call, so first duplicate the list.
		List observersDup = new ArrayList(observers_);

		// Observers added during the loop are not updated in this pass. Ones removed during it are
		// still updated if they were listed at the start.
		Iterator it = observersDup.iterator();
		while(it.hasNext()) {
			Object obj = it.next();
			IObserver anIObserver = (IObserver) obj;
			anIObserver.update(chain);
		}
	}

	public int getObserverCount() {
		return observers_.size();
	}

}
