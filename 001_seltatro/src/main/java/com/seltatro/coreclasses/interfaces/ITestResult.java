/*
 * Outcome of a check: a pass flag that can only be read here, plus summary and detail text that
 * can be rewritten after creation.
 */
package com.seltatro.coreclasses.interfaces;

public interface ITestResult
{
	boolean getPassed();
	String getSummary();
	String getDetail();
	
	void setSummary(String summary);
	void setDetail(String detail);
}
