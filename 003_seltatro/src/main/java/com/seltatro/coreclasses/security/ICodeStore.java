package com.seltatro.coreclasses.security;

import java.util.Calendar;

/**
 * Keeps the user's licence codes and the day the program was installed.
 */
public interface ICodeStore
{
	/**
	 * @return the standard code, or null when none was entered
	 */
	Code getCode();

	void setCode(Code code);

	/**
	 * @return the upgrade code, or null when none was entered
	 */
	Code getV2UpgradeCode();

	void setV2UpgradeCode(Code code);

	/**
	 * With a null install date BasicCodeMgr allows no trial days.
	 */
	Calendar getInstallCal();
}
