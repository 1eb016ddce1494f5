package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.auth.valid.PIN_B_Validator;

/**
 * The type Pin B.
 *
 * @invariant PIN_Text = &lt 9 characters, the first one a digit &gt
 */
public class PIN_B extends AbstractPIN
{
	/**
	 * The constant VALID_LENGTH.
	 */
	private static final int VALID_LENGTH = 9;

	/**
	 * Instantiates a new Pin b.
	 *
	 * @param PIN_Text the pin text
	 */
	public PIN_B(String PIN_Text)
	{
		super(PIN_Text);
		this.validator = PIN_B_Validator.getInstance();
	}

	@Override
	public boolean hasValidForm()
	{
		boolean lenValid = this.PIN_Text.length() == VALID_LENGTH;
		// Both checks always run, so the guard keeps charAt from throwing on empty text. '\0' is
		// not a digit, which makes the result false.
		char firstChar = this.PIN_Text.isEmpty() ? '\0' : this.PIN_Text.charAt(0);
		// Character.isDigit also accepts non-ASCII Unicode digits.
		boolean charValid = Character.isDigit(firstChar);
		return lenValid && charValid;
	}

	@Override
	public boolean isStandardPin()
	{
		return true;
	}

}
