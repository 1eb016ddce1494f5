package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.auth.valid.IPIN_Validator;
import com.seltatro.coreclasses.interfaces.ITestResult;

/**
 * The type Abstract pin.
 *
 * @invariant PIN_Text != null AND validator != null
 */
public abstract class AbstractPIN implements IPIN
{
	/**
	 * The Pin text.
	 */
	protected String	PIN_Text;

	/**
	 * The Validator.
	 */
	protected IPIN_Validator	validator	= null;

	/**
	 * Instantiates a new Abstract pin.
	 *
	 * @param PIN_Text the pin text
	 */
	protected AbstractPIN(String PIN_Text)
	{
		// There is no null check here; subclasses call length() on PIN_Text, so a null text fails
		// there with a NullPointerException.
		super();
		this.PIN_Text = PIN_Text;
	}

	@Override
	public String getPIN_Text()
	{
		return PIN_Text;
	}

	@Override
	public abstract boolean hasValidForm();

	@Override
	public ITestResult validate()
	{
		// validator stays null until the subclass constructor assigns it, so this only works on a
		// fully constructed subclass.
		return this.validator.validate(this);
	}

	@Override
	public abstract boolean isStandardPin();

}
