/*
 * Holds three independent line-feed flags behind the ILinefeedCtrl getters and setters; each
 * starts false, and nothing here acts on them, so callers decide what omit, pre and extra mean.
 */
package com.seltatro.coreclasses.text.lineFeed;

public class BasicLineFeedCtrl implements ILinefeedCtrl
{
	private boolean omitLineFeed;
	private boolean usePreLineFeed;
	private boolean useExtraLineFeed;
	
	public void setOmitLineFeed(boolean omit)
	{
		omitLineFeed = omit;
	}
	
	public boolean getOmitLineFeed()
	{
		return omitLineFeed;
	}
	
	public void setUsePreLineFeed(boolean use)
	{
		usePreLineFeed = use;
	}
	
	public boolean getUsePreLineFee()
	{
		return usePreLineFeed;
	}
	
	public void setUseExtraLineFeed(boolean use)
	{
		useExtraLineFeed = use;
	}
	
	public boolean getUseExtraLineFeed()
	{
		return useExtraLineFeed;
	}
}
