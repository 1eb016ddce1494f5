package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.auth.valid.ExtendedTrialPIN_Validator;
import com.seltatro.coreclasses.interfaces.ITestResult;

/**
 * The type Extended trial pin.
 *
 * @invariant PIN_Text = &lt 7 characters &gt
 */
public class ExtendedTrialPIN extends AbstractPIN
{
	/**
	 * The constant VALID_LENGTH.
	 */
	private static final int	VALID_LENGTH	= 7;

	/**
	 * Instantiates a new Extended trial pin.
	 *
	 * @param PIN_Text the pin text
	 */
	public ExtendedTrialPIN(String PIN_Text)
	{
		super(PIN_Text);
		// This is set after super() because the base constructor leaves validator null. Every
		// instance shares the one validator instance.
		this.validator = ExtendedTrialPIN_Validator.getInstance();
	}

	@Override
	public boolean hasValidForm()
	{
		// Length alone decides the form, so any seven characters pass, digits or not.
		boolean lengthCheck = PIN_Text.length() == ExtendedTrialPIN.VALID_LENGTH;
		return lengthCheck;
	}

	@Override
	public ITestResult validate()
	{
		return this.validator.validate(this);
	}

	@Override
	public boolean isStandardPin()
	{
		return true;
	}

}
