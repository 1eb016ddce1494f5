package com.seltatro.coreclasses.notification.dirty;

/**
 * Basic "dirty-trackable" implementation
 * <p>
 * Holds the dirty tracker that is set on it.
 * <p>
 *
 */

public final class BasicDirtyTrackable implements IDirtyTrackable {
	/**
	 * Null until a tracker is set. Callers must handle having no tracker.
	 */
	private IDirtyTracker tracker_ = null;

	public BasicDirtyTrackable() {
	}

	public IDirtyTracker getDirtyTracker() {
		return tracker_;
	}

	public void setDirtyTracker(IDirtyTracker tracker) {
		tracker_ = tracker;
	}
}
