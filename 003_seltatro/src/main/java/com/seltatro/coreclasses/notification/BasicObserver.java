/*
 * Records whether update has been called and keeps the most recent UpdateChain, for checking
 * notifications.
 */
package com.seltatro.coreclasses.notification;

/**
 * Basic observer
 *
 */

public final class BasicObserver implements IObserver {
	private boolean notified_ = false;
	/**
	 * Starts as an empty chain, and clearNotified leaves it untouched, so the last chain stays
	 * readable.
	 */
	private com.seltatro.coreclasses.notification.UpdateChain chain_ = new com.seltatro.coreclasses.notification.UpdateChain();

	public void update(UpdateChain chain) {
		notified_ = true;
		chain_ = chain;
	}

	public boolean getNotified() {
		return notified_;
	}

	public void clearNotified() {
		notified_ = false;
	}

	public UpdateChain getUpdateChain() {
		return chain_;
	}
}
