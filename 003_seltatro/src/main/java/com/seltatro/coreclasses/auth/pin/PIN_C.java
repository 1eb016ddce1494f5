/*
 * Deprecated key model whose form test accepts nine characters starting with 'D', for example
 * "D12345678"; the PIN_C_Validator singleton attached in the constructor performs the hash check.
 */
package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.auth.valid.PIN_C_Validator;

/*
 * This class is a deprecated PIN model.
 */
@Deprecated
public class PIN_C extends AbstractPIN {
	public PIN_C(String PIN_Text) {
		super(PIN_Text);
		super.validator = PIN_C_Validator.getInstance();
	}
	
	private static final int VALID_LENGTH = 9;
	
	@Override
	public boolean hasValidForm(){
		boolean lenValid = super.PIN_Text.length() == VALID_LENGTH;
		
		char firstChar = super.PIN_Text.charAt(0);
		boolean charValid = firstChar == 'D';
		
		return lenValid && charValid;
	}

	@Override
	public boolean isStandardPin() {
		return false;
	}
}
