package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.interfaces.ITestResult;

/**
 * The interface Ipin.
 */
public interface IPIN
{
	/**
	 * Gets pin text.
	 *
	 * @return the pin text
	 * @ensure returnVal != null
	 */
	public String getPIN_Text();

	/**
	 * Validate itest result.
	 *
	 * @return the itest result
	 * @ensure validator.validate(this)
	 */
	public ITestResult validate();

	/**
	 * Has valid form boolean.
	 *
	 * @return the boolean
	 * @ensure returnVal == PIN_Text matches the form of this PIN type
	 */
	public boolean hasValidForm();

	/**
	 * Is standard pin boolean.
	 *
	 * @return the boolean
	 */
	boolean isStandardPin();

}
