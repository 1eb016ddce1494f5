package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.auth.valid.PIN_A_Validator;

/**
 * The type Pin a.
 *
 * @invariant - PIN_Text = &lt 8 characters &gt
 */
public class PIN_A extends AbstractPIN
{
	/**
	 * The constant VALID_LENGTH.
	 */
	private static final int VALID_LENGTH = 8;

	/**
	 * Instantiates a new Pin a.
	 *
	 * @param PIN_Text the pin text
	 */
	public PIN_A(String PIN_Text)
	{
		super(PIN_Text);
		// This is the shared instance; its hash list is built once, when PIN_A_Validator is
		// initialized.
		this.validator = PIN_A_Validator.getInstance();
	}

	@Override
	public boolean hasValidForm()
	{
		// Only the length is checked, so eight letters also pass here and reach the validator.
		boolean lengthCheck = this.PIN_Text.length() == VALID_LENGTH;
		return lengthCheck;
	}

	@Override
	public boolean isStandardPin()
	{
		return true;
	}

}
