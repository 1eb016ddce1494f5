package com.seltatro.coreclasses.security;

import com.seltatro.coreclasses.interfaces.ITestResult;

/**
 * Decides what a licence code allows. The validate ids are EXPIRED_ID (no valid code and the
 * trial is over), TRIAL_ID (no valid code, trial days left) and LICENSED_ID (a valid code).
 */
public interface ICodeMgr
{
	/**
	 * BasicCodeMgr.getValidateDesc rejects any value other than these three.
	 */
	int EXPIRED_ID = 0;
	int TRIAL_ID = 1;
	int LICENSED_ID = 2;

	/**
	 * Checks the code at start, asking the user where the manager has a way to.
	 */
	ITestResult checkValid(Code code);

	int getValidateId(Code code);

	String getValidateDesc(Code code, int validateId);

	ITestResult validateCode(Code code);
}
