package com.seltatro.coreclasses.interfaces;

/**
 * a test control source
 */
public interface ITestCtrlSource
{
	/**
	 * Supplies a test control together with its title.
	 */
	ITestCtrl getTestCtrl();
	String getTestTitle();
}
