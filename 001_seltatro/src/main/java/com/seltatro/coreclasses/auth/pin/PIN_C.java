package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.auth.valid.PIN_C_Validator;

/**
 * The type Pin C.
 *
 * @invariant PIN_Text = 'D' &lt 8 characters &gt
 */
public class PIN_C extends AbstractPIN
{
	/**
	 * The constant VALID_LENGTH.
	 */
	private static final int	VALID_LENGTH	= 9;

	/**
	 * Instantiates a new Pin c.
	 *
	 * @param PIN_Text the pin text
	 */
	public PIN_C(String PIN_Text)
	{
		super(PIN_Text);
		this.validator = PIN_C_Validator.getInstance();
	}

	@Override
	public boolean hasValidForm()
	{
		boolean lenValid = this.PIN_Text.length() == VALID_LENGTH;
		char firstChar = this.PIN_Text.isEmpty() ? '\0' : this.PIN_Text.charAt(0);
		// This is case-sensitive, so a lowercase 'd' fails. VALID_LENGTH counts the 'D', leaving
		// eight characters after it.
		boolean charValid = firstChar == 'D';
		return lenValid && charValid;
	}

	@Override
	public boolean isStandardPin()
	{
		// This is the only PIN type here that reports itself as non-standard.
		return false;
	}

}
