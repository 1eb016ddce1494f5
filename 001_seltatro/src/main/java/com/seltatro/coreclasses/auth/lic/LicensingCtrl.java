package com.seltatro.coreclasses.auth.lic;

import com.seltatro.coreclasses.auth.pin.IPIN;
import com.seltatro.coreclasses.auth.pin.PIN_Factory;
import com.seltatro.coreclasses.auth.pin.PIN_Hash;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.ObjectResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.security.Code;
import com.seltatro.coreclasses.security.ICodeStore;

import java.util.GregorianCalendar;

/**
 * Single entry point for entering keys; each change updates the License, the stored codes, the
 * license type and the observers, in that order.
 */
public class LicensingCtrl implements IObservable {

	// data/objects
	private static LicensingCtrl instance = new LicensingCtrl();
	
	/** The codeStore: optional but required for persisting license info. */
	private ICodeStore codeStore;
	
	/**
	 * Observer calls are passed to this helper object.
	 */
	private BasicObservable observable_ = new BasicObservable();
	
	/**
	 * Result returned when the factory cannot turn the text into any PIN.
	 */
	public static final String UNRECOGNIZED_LICENSE_KEY_TITLE = 
		"Unrecognized License Key";
	
	public static final String UNRECOGNIZED_LICENSE_KEY_DETAIL = 
		"The license key entered is not recognized as a valid key. "
		+ "\nPlease double check the key you entered.";
	
	//
	// constructor
	//
	
	private LicensingCtrl() {}
	
	//
	// getters/setters
	//
	
	public static LicensingCtrl getInstance() { return instance; }

	/** 
	 * Call after the software has been installed. 
	 * It is critical the this method is called after the 
	 * installation to:
	 * <ul>
	 *   <li/> set calendar in AppInfo
	 *   <li/> update licensing type and data
	 * </ul> 
	 */
	public void softwareInstalled() {
		
		// update install calendar		
		AppInfo.getInstance().setInstallCalendar(new GregorianCalendar());		
		
		// get new data and generate a new license type
		refreshLicenseType();
	}
	
	/**
	 * Return whether the user needs to purchase an upgrade PIN. 
	 * <p>
	 * <b>Note:</b> this method is only interested in the upgrade 
	 * behavior of the defined license type. To get the remaining 
	 * licensing information see {@link LicensePolicy}.
	 * 
	 * @return true if the user needs to purchase an upgrade PIN
	 */
	public boolean getNeedsUpgradeLicense() {
		// Reads the cached type, so it is only current after refreshLicenseType has run.
		return LicensePolicy.getInstance().getNeedsUpgradeLicense();
	}
	
	/**
	 * Sets the code store.
	 * @see License.setStandardPIN(.)
	 * @see License.setUpgradePIN(..) 
	 * @see IPIN.isStandardPin()
	 */
	public void setCodeStore(ICodeStore codeStore) {
		// The store must not be null: it is used at once below.
		this.codeStore = codeStore;
		// The install date is set before the PINs because each PIN set refreshes the type, and
		// that uses the install days.
		AppInfo.getInstance().setInstallCalendar(this.codeStore.getInstallCal());

		//
		// get Standard Code
		//
		
		String stdPIN_Text; 
		// Standard code in slot 0.
		Code stdCode = this.codeStore.getCode();
		// A missing code becomes empty text, which clears the standard PIN.
		if (stdCode != null) {
			stdPIN_Text = stdCode.getText();
		} else {
			// Empty text clears the PIN.
			stdPIN_Text = "";
		}

		// set standard PIN
		setStandardPIN(stdPIN_Text);
		
		//
		// get upgrade code  
		//
		
		String updPIN_Text; 
		// Upgrade code in slot 1.
		Code upgCode = this.codeStore.getV2UpgradeCode();
		// A missing code becomes empty text, which clears the upgrade PIN.
		if (upgCode != null) {
			updPIN_Text = upgCode.getText();
		} else {
			// Empty text clears the upgrade PIN.
			updPIN_Text = "";
		}
		
		// set upgrade PIN
		setUpgradePIN(updPIN_Text);
	}
	
	/**
	 * Sets the standard PIN validates the Code. If the Code is valid, 
	 * sets the PIN object in License. If codeStore has been set 
	 * the code is also set in the codeStore. 
	 * <p>	 
	 *  
	 * @param PIN_Text a unsecured String representation of the license 
	 * or install code.
	 * @return result of the validation 
	 *  
	 * @see PIN_Factory
	 * @see IPIN
	 */
	public ITestResult setStandardPIN(final String PIN_Text) {
		
		// handle empty text
		if (PIN_Text.equals("")) {
			// Empty text clears the PIN and hash, and the empty code is written to the store.
			return setStandardPIN_Disp(null, PIN_Text, null);
		}
		
		// attempt PIN creation
		IPIN pin = createPIN(PIN_Text);
		
		// Null from the factory means the text matched no known PIN format.
		if (pin != null) {	
			
			// validate PIN
			ITestResult rslt = pin.validate();

			// validation passed
			if (rslt.getPassed()) {
				
				// The cast assumes a passed validation returns an ObjectResult that holds a
				// PIN_Hash.
				ObjectResult objResult = (ObjectResult) rslt;
				PIN_Hash hash = (PIN_Hash) objResult.getObject();
				
				// The hash is stored together with the PIN; it supplies the purchase date used for
				// free upgrades.
				return setStandardPIN_Disp (pin, PIN_Text, hash);
			}
						
			// return validation result			
			return rslt;
		}
		
		// pin was not created -- user entry error
		return getUnrecognizedPinResult();	
	}
	
	/**
	 * Sets the upgrade PIN. That is the second part of the 2x license.
	 */
	public ITestResult setUpgradePIN(final String PIN_Text) {
		
		// handle empty text
		if (PIN_Text.equals("")) {
			// Empty text clears the upgrade PIN and writes the empty code to the store.
			return setUpgradePIN_Disp(null, PIN_Text);
		}
		
		// attempt PIN creation
		IPIN pin = createPIN(PIN_Text);
		
		// Null from the factory means the text was not recognised.
		if (pin != null) {
			// validate PIN
			ITestResult rslt = pin.validate();
			
			// validation passed
			if (rslt.getPassed()) {
				
				// Replaces the validation result with the set result, so a standard key given here
				// is reported as an error.
				rslt = setUpgradePIN_Disp(pin, PIN_Text);
			}
			
			// return validation result
			return rslt;
		}
		
		// pin was not created -- user entry error
		return getUnrecognizedPinResult();		
	}

	//
	// helper methods
	//
	
	private ITestResult setStandardPIN_Disp(final IPIN pin, 
			final String PIN_Text, final PIN_Hash hash) {
		
		// The hash below is set even when the License rejects the PIN.
		ITestResult rslt = getLicense().setStandardPIN(pin);
		// Null clears the stored hash.
		getLicense().setStandardHash (hash);
		
		if (isCodeStoreSet()) {
			// Slot 0 marks the standard code; the upgrade code uses 1.
			Code code = new Code(PIN_Text, 0);
			codeStore.setCode(code);
		}
		
		// The type is refreshed before notifying, so observers see the new type.
		refreshLicenseType(); 
		
		// pin may be null when a key is cleared.
		notifyObservers(new UpdateChain(pin));
		
		// Reports the outcome from License, not from the store.
		return rslt;
	}

	/**
	 * Same order as the standard path: License, then store, then refresh, then notify.
	 */
	private ITestResult setUpgradePIN_Disp(final IPIN pin, 
		final String PIN_Text) {
		
		// The outcome reports a standard key given in the upgrade slot.
		ITestResult rslt = getLicense().setUpgradePIN(pin);
		
		if (isCodeStoreSet()) {
			// Slot 1 marks the upgrade code.
			Code code = new Code(PIN_Text, 1);
			codeStore.setV2UpgradeCode(code);
		}
		
		// The type is refreshed before notifying, so observers see the new type.
		refreshLicenseType();
		
		// pin may be null when a key is cleared.
		notifyObservers(new UpdateChain(pin));
		
		// Reports the outcome from License.
		return rslt;
	}

	
	/**
	 * Create PIN using PIN_Factory.
	 * 
	 * @param PIN_Text a String representation of the PIN code.
	 * @return pin object, or null if the text is not recognized
	 * @see PIN_Factory
	 */
	private IPIN createPIN(final String PIN_Text) {
		
		// get factory 
		PIN_Factory pinFactory = PIN_Factory.getInstance();
		
		// use factory to get PIN object
		IPIN pin = pinFactory.createPIN(PIN_Text);
		
		// Null when the text is not recognised.
		return pin;
	}
	
	/**
	 * Return whether a code store has been set. 
	 * @return true if a code store has been set
	 */
	private boolean isCodeStoreSet() {
		// Without a store, keys are kept in memory only.
		return codeStore != null;
	}
		
	/** Return failure result where the pin could not be handled. */
	private ITestResult getUnrecognizedPinResult() {
		// The result is always a failure.
		ITestResult rslt;
		rslt = new DataEntryResult(false, UNRECOGNIZED_LICENSE_KEY_TITLE,
			UNRECOGNIZED_LICENSE_KEY_DETAIL);
				
		// The same message is used for every unrecognised key.
		return rslt;
	}
	
	//
	// getters
	//
	
	
	/** Gets the license object as defined by the API for Licensing in this 
	 * package. 
	 * @return License
	 */
	private License getLicense() { return License.getIntance(); }
	
	/**
	 * Recomputes the type and stores it in License.
	 */
	private void refreshLicenseType() {		
		LicensePolicy.getInstance().refreshLicenseType();
	}
	
	//
	// Observation.
	//
	
	@Override
	public int getObserverCount() {	return observable_.getObserverCount();	}
	
	/**
	 * Observer calls are passed on to the helper object.
	 */
	@Override
	public void removeAllObservers() { observable_.removeAllObservers(); }
	
	/**
	 * Observers receive the chain built in notifyObservers.
	 */
	@Override
	public void addObserver(IObserver observer) { observable_.addObserver(observer); }

	/**
	 * Accepts a null chain.
	 */
	@Override
	public void notifyObservers(UpdateChain chain) {

		// create a chain if null'ed
		if (chain == null) {
			// A null chain is replaced so there is always a chain to add to.
			chain = new UpdateChain();
		}

		// add this object to chain
		chain.add(this);

		// Observers are notified last, after the chain is complete.
		observable_.notifyObservers(chain);
	}

	/**
	 * Passed to the helper object.
	 */
	@Override
	public void removeObserver(IObserver observer) {
		// Removes a single observer.
		observable_.removeObserver(observer);
	}

}
