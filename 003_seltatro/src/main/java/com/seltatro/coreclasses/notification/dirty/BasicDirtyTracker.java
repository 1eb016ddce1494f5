package com.seltatro.coreclasses.notification.dirty;

/**
 * This is a very basic dirty tracker.  If told it's dirty, then it's dirty.
 * <p>
 * It's up to the delegates to manage when to notifyDirty().
 * <p>
 *
 */

public final class BasicDirtyTracker implements IDirtyTracker {
	private boolean notified_ = false;
	
	public BasicDirtyTracker() {
	}
	
	public boolean getNotified() {
		return notified_;
	}
	
	public void setNotified(boolean notified) {
		notified_ = notified;
	}
	
	/**
	 * The source is ignored, and once the flag is set it stays set until setNotified(false) is
	 * called.
	 */
	public void notifyDirty(Object src) {
		this.setNotified(true);
	}
}
