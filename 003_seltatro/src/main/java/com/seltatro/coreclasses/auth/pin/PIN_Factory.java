package com.seltatro.coreclasses.auth.pin;

public class PIN_Factory {
	private static final PIN_Factory instance = new PIN_Factory();
	
	private PIN_Factory(){}
	
	public static PIN_Factory getInstance(){
		return instance;
	}
	
	/**
	 * This returns the correct PIN for the supplied string. If this isn't a valid PIN, then this method will return null.
	 */
	public IPIN createPIN(String PIN_Text){
		// The first type whose hasValidForm returns true wins, so order decides where forms
		// overlap. The shown types never collide, because they differ in first character or
		// length.
		IPIN pin = null;
		
		//attempt to parse as PIN A
		pin = new PIN_A(PIN_Text);
		if(pin.hasValidForm()){
			return pin;
		}
		//attempt to parse as PIN B
		pin = new PIN_B(PIN_Text);
		if(pin.hasValidForm()){
			return pin;
		}
		//attempt to parse as PIN C (deprecated)
		pin = new PIN_C(PIN_Text);
		if(pin.hasValidForm()){
			return pin;
		}
		//attempt to parse as ExtendedTrialPIN
		pin = new ExtendedTrialPIN(PIN_Text);
		if(pin.hasValidForm()){
			return pin;
		}
		//attempt to parse as PIN V3
		pin = new PIN_V3(PIN_Text);
		if(pin.hasValidForm()){
			return pin;
		}
		//attempt to parse as PIN V3 Upgrade (deprecated)
		pin = new PIN_V3_Upgrade(PIN_Text);
		if(pin.hasValidForm()){
			return pin;
		}
		//attempt to parse as PIN 4
		pin = new PIN_4(PIN_Text);
		if(pin.hasValidForm()){
			return pin;
		}
		//attempt to parse as PIN 4 Upgrade
		pin = new PIN_4_Upgrade(PIN_Text);
		if(pin.hasValidForm()){
			return pin;
		}

		return null;
	}
}
