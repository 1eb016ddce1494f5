/*
 * Holds three independent line-feed flags, all false by default, behind plain setters and getters,
 * and applies none of them itself. The pre-line-feed flag is read through getUsePreLineFee.
 */
package com.seltatro.coreclasses.text.lineFeed;

public class BasicLineFeedCtrl implements ILinefeedCtrl {
	private boolean omitLineFeed = false;
	private boolean usePreLineFeed = false;
	private boolean useExtraLineFeed = false;
	public BasicLineFeedCtrl() {
	}

	public void setOmitLineFeed(boolean omit) {
		omitLineFeed = omit;
	}
	public boolean getOmitLineFeed() {
		return omitLineFeed;
	}
	public void setUsePreLineFeed(boolean use) {
		usePreLineFeed = use;
	}
	public boolean getUsePreLineFee() {
		return usePreLineFeed;
	}
	public void setUseExtraLineFeed(boolean use) {
		useExtraLineFeed = use;
	}
	public boolean getUseExtraLineFeed() {
		return useExtraLineFeed;
	}
}
