package com.seltatro.coreclasses.auth.lic;

import com.seltatro.coreclasses.auth.lic.type.ILicenseType;
import com.seltatro.coreclasses.auth.lic.type.TrialType;
import com.seltatro.coreclasses.auth.pin.ExtendedTrialPIN;
import com.seltatro.coreclasses.auth.pin.IPIN;
import com.seltatro.coreclasses.auth.pin.PIN_A;
import com.seltatro.coreclasses.auth.pin.PIN_B;
import com.seltatro.coreclasses.auth.pin.PIN_C;
import com.seltatro.coreclasses.auth.pin.PIN_Hash;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.util.LogUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * License holds all the info that represents the users PIN keys
 * that allow them to access the application. Installation 
 * dates are handled separately.
 * 
 * @see com.seltatro.coreclasses.auth.pin.IPIN
 * @see com.seltatro.coreclasses.auth.pin.PIN_Factory
 */
public class License {

	/**
	 * Starts as a trial until LicensePolicy works out and sets the real type.
	 */
	private ILicenseType licenseType = new TrialType();
	
	/**
	 * Null means no key entered; the set methods accept null to clear it.
	 */
	private IPIN standardPIN;
	
	private IPIN upgradePIN;
	
	/** Hash that is set once the PIN for a purchase has been 
	 * validated */
	private PIN_Hash hash;
	
	// singleton getter
	private static License instance = new License();
	
	// messages
	
	public static final String LICENSE_ENTRY_ERR_TITLE = 
		"Licensing Key Entry Error";
	
	/**
	 * Result titles and messages; the PIN text is added to the detail under the message.
	 */
	public static final String LICENSE_ENTRY_SUCCESS_TITLE = 
			"License Key Entry Successful";

	public static final String LICENSE_CLEARED_TITLE = "License Key Cleared";
	
	public static final String STANDARD_AS_UPG_ERR = 
		"Attempting to set standard PIN as a upgrade PIN.";

	public static final String UPG_AS_STANDARD_ERR = 
		"Attempting to set an upgrade PIN as a standard PIN.";

	/**
	 * Messages that tell a standard key from an upgrade key.
	 */
	public static final String STANDARD_SUCCESS_MSG = 
		"License key successfully entered and validated.";

	public static final String UPGRADE_SUCCESS_MSG = 
		"Upgrade key successfully entered and validated.";
	
	public static final String LICENSE_CLEARED_MSG = 
		"License key cleared.";

	/** Default purchase date for users who do not have a hash file. 
	 * This date has to be set prior to the release date for users
	 * to justify upgrades. */
	public static final Calendar DEFAULT_PURCHASE_DATE = 
		new GregorianCalendar(2010, 06, 01);
	
	// constructor
	private License() {}
	
	//
	// getters/setters
	//
	
	/** Singleton getter */
	public static License getIntance() {	return instance;	}
	
	/** Gets the licenseType using the types assigned to the standard 
	 * and upgrade keys. */
	public ILicenseType getLicenseType() {
		return licenseType;
	}
	
	/**
	 * May return null when no key has been set.
	 */
	public IPIN getStandardPIN() {	return standardPIN;	}
	
	public IPIN getUpgradePIN() {	return upgradePIN;	}
	
	/**
	 * Sets the licenseType using the types assigned to the standard 
	 * and upgrade keys.
	 */
	public void setLicenseType(final ILicenseType licenseType) {
		this.licenseType = licenseType;	
	}	

	/**
	 * Not checked against the standard PIN; LicensingCtrl sets both together.
	 */
	public void setStandardHash (PIN_Hash hash) { this.hash = hash; }
	
	/**
	 * Null when there is no standard key or it was cleared.
	 */
	public PIN_Hash getStandardHash () { return hash; }
	
	/**
	 * Sets the standard PIN. 
	 * 
	 * @return error result if standardPIN is an upgrade PIN, 
	 * otherwise a success or cleared result
	 */
	public ITestResult setStandardPIN(final IPIN standardPIN) {

		// Always set by one of the three branches below.
		ITestResult result;
		
		// Null clears the stored PIN and still counts as a passed result.
		if (standardPIN == null) {
			this.standardPIN = null;
			result = getLicenseKeyClearedResult();
		}
		else if (standardPIN.isStandardPin()) {
			this.standardPIN = standardPIN;
			result = getInputSuccessResult(standardPIN, STANDARD_SUCCESS_MSG);
		}
		else {
			// A rejected PIN leaves the stored one as it was.
			result = getInputErrResult(standardPIN, UPG_AS_STANDARD_ERR);
		}
		
		return result;
	}	
	
	/**
	 * Sets the upgrade PIN. 
	 * 
	 * @return error result if upgradePIN is a standard PIN, 
	 * otherwise a success or cleared result
	 */
	public ITestResult setUpgradePIN(final IPIN upgradePIN) {		
		
		// Always set by one of the three branches below.
		ITestResult result;
		
		// Null clears the stored upgrade PIN and counts as passed.
		if (upgradePIN == null) {
			this.upgradePIN = null;
			result = getLicenseKeyClearedResult();
		}
		else if (upgradePIN.isStandardPin() == false) {
			this.upgradePIN = upgradePIN;
			result = getInputSuccessResult(upgradePIN, UPGRADE_SUCCESS_MSG);
		}
		else {
			// A rejected PIN leaves the stored one as it was.
			result = getInputErrResult(upgradePIN, STANDARD_AS_UPG_ERR);
		}
		
		return result;
	}
	
	//
	// helper methods
	//
		
	public boolean hasStandardPIN2x() {
		// instanceof returns false for null, so these checks are false when no key is set.
		return standardPIN instanceof PIN_B;
	}
	
	public boolean hasUpgradePIN2x() {
		// Only PIN_C counts as a 2x upgrade.
		return upgradePIN instanceof PIN_C;
	}
	
	public boolean hasStandardPIN1x() {
		// Only PIN_A counts as a 1x standard key.
		return standardPIN instanceof PIN_A;
	}

	public boolean hasExtendedTrialPIN() {
		// An extended trial key is stored in the standard slot.
		return standardPIN instanceof ExtendedTrialPIN; 
	}
	
	/**
	 * Return whether this version of software was released while 
	 * free upgrades for the purchase are still valid. 
	 * 
	 * @return true if free upgrades
	 * @see getFreeUpgradesExpireDate()
	 */
	public boolean isThisUpgradeFree() {
		
		// get the current version release date 
		Calendar releaseDate = AppInfo.getInstance().getVersionReleaseDate();

		// Logs the date being compared so that licensing decisions can be traced.
		LogUtil.logMsg("License.releaseDate: " + 
				StrHelper.getCalendarAsMMMDDYYYY(releaseDate));

		
		// get the free upgrade expire date
		Calendar freeUpgradeExpireDate = getFreeUpgradesExpireDate();
		
		// is upgrade free - release date is not after the expiration date
		if (releaseDate.getTimeInMillis() <= 
			freeUpgradeExpireDate.getTimeInMillis()) {
			// True means the release falls within one year of the purchase.
			return true;
		}
		
		// False means the release came after the free period ended.
		return false;
	}
	
	/**
	 * Determine free upgrade expire date based on purchase date.
	 * If there is no purchase date, DEFAULT_PURCHASE_DATE is used.
	 * 
	 * @return purchase date with one year added to it
	 */
	public Calendar getFreeUpgradesExpireDate() {
	
		// purchase date
		Calendar purchaseDate = getPurchaseDate(); 		 
		
		// free upgrade expire date
		Calendar freeUpgradeExpireDate;

		// user has a purchase date
		if (purchaseDate != null) {
			// Works on a clone so that adding a year does not change the Calendar held by the
			// hash.
			freeUpgradeExpireDate = (Calendar) purchaseDate.clone();
			// The free period is one calendar year from the purchase.
			freeUpgradeExpireDate.add(Calendar.YEAR, 1);
		}
		else {
			// user does not have a purchase date so the default 
			// purchase date is used
			freeUpgradeExpireDate  = (Calendar) DEFAULT_PURCHASE_DATE.clone();
			// Works on a clone so the shared DEFAULT_PURCHASE_DATE constant is never changed.
			freeUpgradeExpireDate.add(Calendar.YEAR, 1);
		}

		// purchaseDate is null here when the default date was used.
		LogUtil.logMsg("License.purchaseDate: " + 
				StrHelper.getCalendarAsMMMDDYYYY(purchaseDate));
		LogUtil.logMsg("License.freeUpgExpDate: " + 
				StrHelper.getCalendarAsMMMDDYYYY(freeUpgradeExpireDate));

		// Each call returns a new Calendar, so callers may change it freely.
		return freeUpgradeExpireDate;
	}
	
	/**
	 * Get expiration date for free upgrades.
	 * 
	 * @see getFreeUpgradesExpireDate()
	 * @return expire date string in MMM DD YYYY form
	 */
	public String getFreeUpgradeExpireDateStr() {
		
		// Gets the same date that isThisUpgradeFree compares against.
		Calendar freeUpgradeExpireDate = getFreeUpgradesExpireDate();
		
		// Formatted as MMM DD YYYY.
		return StrHelper.getCalendarAsMMMDDYYYY(freeUpgradeExpireDate);
	}
	
	/**
	 * Get purchase date from standard hash.
	 *
	 * @return purchase date
	 * @see PIN_Hash
	 */
	private Calendar getPurchaseDate() {
		// No hash means no purchase date, so the caller falls back to the default date.
		if (getStandardHash()  == null) {
			// Null purchase date.
			return null;
		}
		// Read once to test for null; the clone below reads it again.
		Calendar date =getStandardHash().getPurchased(); 
		
		if (date != null) {
			// Returns a clone so the caller cannot change the hash's date.
			return (Calendar) getStandardHash().getPurchased().clone();
		}
		// Null purchase date.
		return null;		
	}

	/** Gets target PIN text string in the formatted way with a space 
	 * in front */
	private String getPinTextDisplay(final IPIN pin) {
		// The leading space lines the text up after the newline added by the result helpers.
		return " PIN: " + pin.getPIN_Text();
	}
	
	/** Get result for error with PIN entry */
	private ITestResult getInputErrResult(final IPIN pin, final String detail) {
		
		// A failed result that carries both the reason and the PIN that was rejected.
		return new DataEntryResult(false, LICENSE_ENTRY_ERR_TITLE, 
				detail + "\n" + getPinTextDisplay(pin));
	}
	
	/** Get input success result */
	private ITestResult getInputSuccessResult(final IPIN pin, 
			final String detail) {
		
		// A passed result that shows the accepted PIN.
		return new DataEntryResult(true, LICENSE_ENTRY_SUCCESS_TITLE, 
				detail + "\n" + getPinTextDisplay(pin));
	}
	
	/** Get license key cleared success result */
	private ITestResult getLicenseKeyClearedResult() {
		// No PIN is shown because none remains after a clear.
		return new DataEntryResult(true, LICENSE_CLEARED_TITLE, 
				LICENSE_CLEARED_MSG);
	}

}
