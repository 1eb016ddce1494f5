/*
 * Maps the shared License state to a license type and answers questions about that type.
 * refreshLicenseType must run after the PINs or the install date change, because the other public
 * methods read only the type stored on the License and do not recompute it. The type is chosen in
 * a fixed order: a PIN_4 standard PIN wins first, then a PIN_A, PIN_B or PIN_V3 standard PIN with
 * or without a PIN_4_Upgrade, then an extended-trial PIN checked against 17 days. Otherwise the
 * plain trial is checked against 14 days since install.
 */
package com.seltatro.coreclasses.auth.lic;

import com.seltatro.coreclasses.auth.lic.type.ExtendedTrialExpiredLicenseType;
import com.seltatro.coreclasses.auth.lic.type.ExtendedTrialLicenseType;
import com.seltatro.coreclasses.auth.lic.type.ILicenseType;
import com.seltatro.coreclasses.auth.lic.type.PreviousVersionOldLicenseType;
import com.seltatro.coreclasses.auth.lic.type.PreviousVersionRecentLicenseType;
import com.seltatro.coreclasses.auth.lic.type.StandardLicenceType;
import com.seltatro.coreclasses.auth.lic.type.TrialExpiredType;
import com.seltatro.coreclasses.auth.lic.type.TrialType;
import com.seltatro.coreclasses.auth.lic.type.UpgradedLicenseType;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;

import java.util.GregorianCalendar;

/**
 * Defines the behavior of this software, for implementing licensing policy.
 * 
 */
public class LicensePolicy {
	
	private static final LicensePolicy INSTANCE = new LicensePolicy();

	public static final String EXPIRED_TITLE = "Trial License Expired";
	
	public static LicensePolicy getInstance() {
		return INSTANCE;
	}
	
  public void refreshLicenseType() {
    final License license = this.getLicense();
    final ILicenseType licenseType = this.calcLicenseTypeId(license);
    license.setLicenseType(licenseType);
  }
	
	/**
	 * An operable type gets a bare passing result. Any other type gets a failing result whose
	 * message is that type's full description for today.
	 */
	public ITestResult hasOperableLicense() {
		final ILicenseType licenseType = this.getLicenseType();
		final boolean isOperable = licenseType.isOperableLicense();
		if(isOperable) {
			final ITestResult result = new DataEntryResult(isOperable);
			return result;
		}
		
		ITestResult result;
		final String msg = this.getLicenseType().getFullDescr(this.getToday());
		result = new DataEntryResult(false, EXPIRED_TITLE, msg);

		return result;
	}
	
  boolean getNeedsUpgradeLicense() {
    return this.getLicenseType().getUsesUpgradeLicense();
  }
  
	public String getWarningMsg() {
	  final String result = this.getLicenseType().getWarningMsg(this.getToday());
	  return result;
	}

	private ILicenseType calcLicenseTypeId(License license) {
	  if(license.hasStandardPIN4()) {
	    return new StandardLicenceType();
	  }
	  
	  final boolean hasV1License = license.hasStandardPIN1x();
	  final boolean hasV2License = license.hasStandardPIN2x();
	  final boolean hasV3License = license.hasStandardPIN3x();
	  final boolean hasPreviousVersionLicense = hasV1License || hasV2License || hasV3License;
	  final boolean hasUpgradePIN = license.hasUpgradePIN4();
	  final ILicenseType licenseType;
	  
	  if(hasPreviousVersionLicense && hasUpgradePIN) {
	    return new UpgradedLicenseType();
	  }
	  
    // With an older standard PIN and no upgrade PIN, the type depends on whether this release
    // falls within a year of the purchase date.
    if(hasPreviousVersionLicense && !hasUpgradePIN) {
      licenseType = this.selectPreviousLicenseType(license);
      return licenseType;
    }  

    // code reaches here when there is NO StandardPIN4, nor previous licenses, nor UpgradedPIN4
    if(license.hasExtendedTrialPIN()) {
      return this.selectExtendedLicenseType();
    }
    
    // For example, an install 13 days ago leaves 1 day and stays a trial, while at 14 days the
    // count is 0 and the trial has expired. With no install date, days installed is -1, which
    // gives 15 and a trial.
    if(this.hasDaysRemaining(14)) {
      return new TrialType();
    }
    
    // code reaches here when there is no PIN, no extended DaysRemaining, and has no days remaining of 14 daytrial
    return new TrialExpiredType();
	}

	private ILicenseType selectPreviousLicenseType(License license) {
    if(license.isThisUpgradeFree()) {
      return new PreviousVersionRecentLicenseType();
    } else {
      return new PreviousVersionOldLicenseType();
    }
  }

  private ILicenseType selectExtendedLicenseType() {
    // The 17 days count from the same install date, not from when the extended PIN was entered.
    if(this.hasDaysRemaining(17)) {
      return new ExtendedTrialLicenseType();
    }
    
    return new ExtendedTrialExpiredLicenseType();
  }
	
	/**
	 * A new calendar is made on each call, so descriptions and warnings use the current time.
	 */
	private GregorianCalendar getToday() {
		return new GregorianCalendar();
	}
	
  private int getDaysRemaining(int daysAllowed) {
    final int installDays = AppInfo.getInstance().getDaysInstalled();
    final int daysRemaining = daysAllowed - installDays;
    return daysRemaining;
  }
  
  private boolean hasDaysRemaining(int daysAllowed) {
    return this.getDaysRemaining(daysAllowed) > 0;
  }
	
	private License getLicense() {
		return License.getInstance();
	}
	
	private ILicenseType getLicenseType() {
		final License license = this.getLicense();
		final ILicenseType  result = license.getLicenseType();
		return result;
	}
		
} // END SOURCE
