/*
 * Defines a one-method callback type whose implementers receive a no-argument, no-result
 * notification.
 */
package com.seltatro.coregui.search;

public interface  SearchCaller {
	public void searchClosed();
}
