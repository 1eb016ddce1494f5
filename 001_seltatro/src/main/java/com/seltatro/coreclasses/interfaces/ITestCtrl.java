/*
 * A runnable test with a title and help links; doTest may throw any Exception, so callers must
 * handle failure.
 */
package com.seltatro.coreclasses.interfaces;

import com.seltatro.coreclasses.element.InternetLink;

import java.util.List;

/**
 * test control obj
 */
public interface ITestCtrl
{
	void doTest() throws Exception;
	String getTitle();
	List<InternetLink> getHelpLinks();
}
