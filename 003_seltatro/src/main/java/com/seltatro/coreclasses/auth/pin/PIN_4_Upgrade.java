/*
 * Shape check for PIN_4_Upgrade keys, which need nine characters starting with 'H'; validity comes
 * from the shared PIN_4_Upgrade_Validator, and the key is never standard.
 */
package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.auth.valid.PIN_4_Upgrade_Validator;

public class PIN_4_Upgrade extends AbstractPIN {
	public PIN_4_Upgrade(String PIN_Text) {
		super(PIN_Text);
		super.validator = PIN_4_Upgrade_Validator.getInstance();
	}
	
	private static final int VALID_LENGTH = 9;
	
	@Override
	public boolean hasValidForm(){
		boolean lenValid = super.PIN_Text.length() == VALID_LENGTH;
		
		char firstChar = super.PIN_Text.charAt(0);
		boolean charValid = firstChar == 'H';
		
		return lenValid && charValid;
	}

	@Override
	public boolean isStandardPin() {
		return false;
	}
}
