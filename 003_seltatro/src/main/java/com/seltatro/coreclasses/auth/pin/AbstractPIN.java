package com.seltatro.coreclasses.auth.pin;

import com.seltatro.coreclasses.auth.valid.IPIN_Validator;
import com.seltatro.coreclasses.interfaces.ITestResult;

/**
 * Base for the PIN models. It holds the entered text and the validator that each subclass
 * constructor assigns.
 */
public abstract class AbstractPIN implements IPIN {
	
	/**
	 * This is the actual PIN.
	 */
	protected String PIN_Text;
	
	/**
	 * This checks if the PIN is valid.
	 */
	protected IPIN_Validator validator = null;
	
	protected AbstractPIN(String PIN_Text){
		this.PIN_Text = PIN_Text;
	}
	
	@Override
	public ITestResult validate(){
		// validator stays null unless a subclass constructor assigns it, so calling this earlier
		// throws NullPointerException.
		return validator.validate(this);
	}
	
	@Override
	public String getPIN_Text(){
		return PIN_Text;
	}
}
