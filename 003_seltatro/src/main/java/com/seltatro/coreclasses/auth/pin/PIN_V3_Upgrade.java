package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.auth.valid.PIN_V3_Upgrade_Validator;

/*
 * This class is one of the deprecated PIN models.
 * Note that this is not the same as PIN_4_Upgrade.
 */
@Deprecated
public final class PIN_V3_Upgrade extends AbstractPIN {
	public PIN_V3_Upgrade(String PIN_Text) {
		super(PIN_Text);
		super.validator = PIN_V3_Upgrade_Validator.getInstance();
	}
	
	private static final int VALID_LENGTH = 9;
	
	@Override
	public boolean hasValidForm(){
		boolean lenValid = super.PIN_Text.length() == VALID_LENGTH;
		
		char firstChar = super.PIN_Text.charAt(0);
		// This form is nine characters starting with 'G', unlike 'H' for PIN_4_Upgrade. Empty text
		// throws here.
		boolean charValid = firstChar == 'G';
		
		return lenValid && charValid;
	}

	@Override
	public boolean isStandardPin() {
		return false;
	}
}
