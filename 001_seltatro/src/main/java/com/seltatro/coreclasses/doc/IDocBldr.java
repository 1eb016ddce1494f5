/*
 * Builds document pages: writePages reports an ITestResult, and setDocCtrl supplies the
 * controlling IDocCtrl.
 */
package com.seltatro.coreclasses.doc;

import com.seltatro.coreclasses.interfaces.ITestResult;

public interface IDocBldr {
	String HEADER = "header";
	String DOC_GEN_ERR = "Document Generation Error";
	ITestResult writePages();
	boolean getDocEnabled();
	void setDocCtrl(IDocCtrl docCtrl);
}
