package com.seltatro.coreclasses.auth.lic;

import com.seltatro.coreclasses.auth.lic.type.ExtendedTrialExpiredLicenseType;
import com.seltatro.coreclasses.auth.lic.type.ExtendedTrialLicenseType;
import com.seltatro.coreclasses.auth.lic.type.ILicenseType;
import com.seltatro.coreclasses.auth.lic.type.StandardLicenceType;
import com.seltatro.coreclasses.auth.lic.type.TrialExpiredType;
import com.seltatro.coreclasses.auth.lic.type.TrialType;
import com.seltatro.coreclasses.auth.lic.type.V1_ExpiredLicenseType;
import com.seltatro.coreclasses.auth.lic.type.V1_RecentLicenseType;
import com.seltatro.coreclasses.auth.lic.type.V1_UpgradedLicenseType;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;

import java.util.GregorianCalendar;

/**
 * LicensePolicy executes the logic required to determine the 
 * {@link com.seltatro.coreclasses.auth.lic.type.ILicenseType ILicenseType} 
 * based on the values in the License and dates in the AppInfo. 
 * <p> 
 * <b>Description:</b> This class is separate from the License 
 * class so the logic of determining trials, upgrades and 
 * other license types is not spread throughout the code, but 
 * encapsulated in a single source.
 * <p>
 * To determine a license type we need these basic facts and indicators:
 * <ul>
 *   <li>is the software release covered by free upgrades (yes|no)</li>
 *   <li>has a purchase been made (yes|no)</li>
 *   <li>if a purchase was made, is it a upgrade key or a standard key (up|stnd)</li>
 *   <li>has the trial expired (yes|no)</li>
 * </ul>
 */

public class LicensePolicy {

	// data/objects
	private static LicensePolicy instance = new LicensePolicy();
	
	/**
	 * Used as the title only when the license type is not operable.
	 */
	public static final String EXPIRED_TITLE = "Trial License Expired";
	
	//
	// getters/setters
	//
	
	public static LicensePolicy getInstance() { return instance; }
	
	//
	// business methods
	//
	
	/**
	 * Refresh the license type based on the current License and 
	 * the current data in AppInfo. */
	public void refreshLicenseType() {

		// get current license
		License license = getLicense();
		
		// calc license type
		ILicenseType licenseType = calcLicenseTypeId(license);
		
		// set current license type
		license.setLicenseType(licenseType);
	}

	/**
	 * Return whether the current license type is operable.
	 * <p>
	 * If not operable the result carries the full description 
	 * of the license type.
	 * @return ITestResult
	 */
	public ITestResult hasOperableLicense() {
		
		//  get license type
		ILicenseType licenseType = getLicenseType();
		
		// is operable
		boolean isOperable = licenseType.isOperableLicense();
		
		// Set in both branches below.
		ITestResult result;
			
		// Is operable
		if (isOperable) {
			// An operable license carries no message.
			result = new DataEntryResult(isOperable);
		} 
		else { 
			// The description is built for today, so the text depends on the current date.
			result = new DataEntryResult(false, EXPIRED_TITLE, 
					getLicenseType().getFullDescr(getToday()));
		}
		
		return result;
	}
	
	/**
	 * Package-private; LicensingCtrl reaches it through its public method.
	 */
	boolean getNeedsUpgradeLicense() {
		return getLicenseType().getUsesUpgradeLicense();
	}

	/**
	 *  Get the warning message. 
	 *  
	 *  @return warning message
	 *  @see ILicenseType.getWarningMsg()
	 */
	public String getWarningMsg() {
		// The warning depends on today's date, so repeated calls may give different text.
		return getLicenseType().getWarningMsg(getToday()); 
	}

	//
	// private methods
	//

	/**
	 * Calculate the license type based on the License data: 
	 * standard and upgrade PINs, extended trial PIN and 
	 * days since installation.
	 */
	private ILicenseType calcLicenseTypeId(final License license) { 
		
		// Set by the chain below; the order of the branches decides which type wins.
		ILicenseType licenseType;
							
		// A 2x standard key wins over every other state, including any upgrade key.
		if (license.hasStandardPIN2x()) {			
			licenseType = new StandardLicenceType();
		}
		else if (license.hasStandardPIN1x() && license.hasUpgradePIN2x()) {
			// A 1x standard key plus a 2x upgrade key counts as fully upgraded.
			licenseType = new V1_UpgradedLicenseType(); 
		}
		else if (license.hasStandardPIN1x() && license.hasUpgradePIN2x()==false) {				
			// A 1x key without an upgrade depends on whether this release falls within the free
			// period.
			licenseType = selectV1_LicenseType(license);
		}
		else if (license.hasExtendedTrialPIN()) {
			// Checked only when no real key is present, because the extended trial PIN shares the
			// standard slot.
			licenseType = selectExtendedLicenseType();
		}
		else if (hasDaysRemaining(10)) {
			licenseType =  new TrialType();
		}
		else {
			// Fallback for an expired trial when no key applies.
			licenseType =  new TrialExpiredType();
		}
		
		// The type is worked out fresh each time; it is never cached here.
		return licenseType;
	}
	
	//
	// select license type
	//

	// runs versioning logic to find out correct type
	// @param  license license info
	private ILicenseType selectV1_LicenseType(final License license) {
		// Free upgrade period still running: the 1x key works for this release.
		if (license.isThisUpgradeFree()) {
			return new V1_RecentLicenseType();
		} else {
			// The 1x key is past its free period for this release.
			return new V1_ExpiredLicenseType();
		}	
	}

	private ILicenseType selectExtendedLicenseType() {
		// Extended trial is 17 days; the same strict > 0 rule ends it on day 17.
		if (hasDaysRemaining(17)) {
			return new ExtendedTrialLicenseType();
		} else {
			// Extended trial past its 17 days.
			return new ExtendedTrialExpiredLicenseType();
		}			
	}

	private GregorianCalendar getToday() {
		// A new object each call, so it always reflects the current time.
		return new GregorianCalendar();
	}
	
	/**
	 * Get number of days remaining either for a trial or an upgrade.
	 * 
	 * @param daysAllowed number of days allowed for the trial or upgrade
	 * @return number of days remaining for trial/upgrade
	 * @see AppInfo#getDaysInstalled()
	 */	
	private int getDaysRemaining(int daysAllowed) {
		// -1 when the install date is not set, which adds one day to the remainder.
		int installDays =  AppInfo.getInstance().getDaysInstalled();	
		// Example: 10 allowed and 3 installed leaves 7.
		int daysRemaining = daysAllowed - installDays;
		return daysRemaining;
	}
	
	private boolean hasDaysRemaining(final int daysAllowed) {
		// Strict comparison: 0 days left counts as none.
		return getDaysRemaining(daysAllowed) > 0;
	}
	
	/** Gets the license object as defined by the API for Licensing in this package. */
	private License getLicense() { return License.getIntance();	}

	/** 
	 * Get the License Type from license object. 
	 */
	private ILicenseType getLicenseType() { 
		// Reflects the last refreshLicenseType call, not the current date.
		return getLicense().getLicenseType(); 
	}

}
