/*
 * Final standard key model: hasValidForm accepts ten characters beginning with 'E', such as
 * "E123456789", and the shared PIN_V3_Validator supplies the hash check behind validate().
 */
package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.auth.valid.PIN_V3_Validator;

/*
 * This is a standard PIN.
 */
public final class PIN_V3 extends AbstractPIN {
	public PIN_V3(String PIN_Text) {
		super(PIN_Text);
		super.validator = PIN_V3_Validator.getInstance();
	}
	
	private static final int VALID_LENGTH = 10;
	
	@Override
	public boolean hasValidForm(){
		boolean lenValid = super.PIN_Text.length() == VALID_LENGTH;
		
		char firstChar = super.PIN_Text.charAt(0);
		boolean charValid = firstChar == 'E';
		
		return lenValid && charValid;
	}

	@Override
	public boolean isStandardPin() {
		return true;
	}
}
