/*
 * Checks the shape of a PIN_4 key and binds each instance to the shared PIN_4_Validator, which
 * does the real hash check.
 */
package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.auth.valid.PIN_4_Validator;

/*
 * Standard PIN model: ten characters starting with 'F'.
 */
public class PIN_4 extends AbstractPIN {
	public PIN_4(String PIN_Text) {
		super(PIN_Text);
		super.validator = PIN_4_Validator.getInstance();
	}
	
	private static final int VALID_LENGTH = 10;
	
	@Override
	public boolean hasValidForm(){
		boolean lenValid = super.PIN_Text.length() == VALID_LENGTH;
		
		// This runs even when the length check fails, so an empty string throws
		// StringIndexOutOfBoundsException.
		char firstChar = super.PIN_Text.charAt(0);
		boolean charValid = firstChar == 'F';
		
		return lenValid && charValid;
	}

	@Override
	public boolean isStandardPin() {
		return true;
	}
}
