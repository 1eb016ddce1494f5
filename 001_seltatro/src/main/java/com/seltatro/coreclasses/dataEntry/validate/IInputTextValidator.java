/*
 * Contract for checking one input string, reporting the outcome as an ITestResult.
 */
package com.seltatro.coreclasses.dataEntry.validate;

import com.seltatro.coreclasses.interfaces.ITestResult;

public interface IInputTextValidator {

  public ITestResult isInputValid(String inpStr);
}
