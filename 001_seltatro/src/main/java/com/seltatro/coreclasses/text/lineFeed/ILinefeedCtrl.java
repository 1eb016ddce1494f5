/*
 * Contract for reading and setting the omit, pre and extra line-feed flags.
 */
package com.seltatro.coreclasses.text.lineFeed;

public interface ILinefeedCtrl
{
	void setOmitLineFeed(boolean omit);
	boolean getOmitLineFeed();
	
	void setUsePreLineFeed(boolean use);
	boolean getUsePreLineFee();
	
	void setUseExtraLineFeed(boolean use);
	boolean getUseExtraLineFeed();
}
