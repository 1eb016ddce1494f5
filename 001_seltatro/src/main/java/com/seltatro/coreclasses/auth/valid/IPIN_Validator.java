package com.seltatro.coreclasses.auth.valid;

import com.seltatro.coreclasses.auth.pin.IPIN;
import com.seltatro.coreclasses.interfaces.ITestResult;

/**
 * The interface Ipin validator.
 */
public interface IPIN_Validator
{
	/**
	 * The constant seedr2.
	 */
	public static final int		seedr2				= 2;
	/**
	 * The constant INVALID_KEY_TITLE.
	 */
	public static final String	INVALID_KEY_TITLE	= "Invalid License Key";
	/**
	 * The constant VALID_KEY_TITLE.
	 */
	public static final String	VALID_KEY_TITLE		= "Valid License Key";
	/**
	 * The constant INVALID_KEY_DETAIL.
	 */
	public static final String	INVALID_KEY_DETAIL	= "The license key entered is not valid.";
	/**
	 * The constant VALID_KEY_DETAIL.
	 */
	public static final String	VALID_KEY_DETAIL	= "License Key successfully validated.";

	/**
	 * Validate itest result.
	 *
	 * @param pin the pin
	 * @ensure returnVal = the test results of validating pin against the expected hashes
	 * @return the itest result
	 */
	public ITestResult validate(IPIN pin);

}
