/*
 * Holds the one shared license state: the current license type, the standard and upgrade PINs, and
 * the hashes that came with them. setStandardPIN and setUpgradePIN store, clear or reject a PIN
 * and report the outcome as a DataEntryResult with a title and a message. The hashes are stored
 * through their own setters. The has... checks test the concrete PIN class so that LicensePolicy
 * can pick a type. The purchase date read from the hashes decides whether the running release
 * falls within the one-year free-upgrade window.
 */
package com.seltatro.coreclasses.auth.lic;

import com.seltatro.coreclasses.auth.lic.type.ILicenseType;
import com.seltatro.coreclasses.auth.lic.type.TrialType;
import com.seltatro.coreclasses.auth.pin.ExtendedTrialPIN;
import com.seltatro.coreclasses.auth.pin.IPIN;
import com.seltatro.coreclasses.auth.pin.PIN_4;
import com.seltatro.coreclasses.auth.pin.PIN_4_Upgrade;
import com.seltatro.coreclasses.auth.pin.PIN_A;
import com.seltatro.coreclasses.auth.pin.PIN_B;
import com.seltatro.coreclasses.auth.pin.PIN_Hash;
import com.seltatro.coreclasses.auth.pin.PIN_V3;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Represents an actual License to use DbWrench.
 * 
 */
public class License {
  
  /**
   * Starts as a trial type and changes only when setLicenseType is called, which
   * LicensePolicy.refreshLicenseType does.
   */
  private ILicenseType    licenseType = new TrialType();
  private IPIN  standardPIN;
  private IPIN  upgradePIN;
  private PIN_Hash standardHash;
  private PIN_Hash upgradeHash; 
  
  public static License getInstance() {
    return instance;
  }
  
  public static void setInstance(License instance) {
    License.instance = instance;
  }

  /**
   * This is a static initializer, so the instance exists before getInstance is first called.
   * setInstance replaces the shared object that every later getInstance call returns.
   */
  private static License instance = new License();
  
  public static final String LICENSE_ENTRY_ERR_TITLE = "Licensing Key Entry Error";
  public static final String LICENSE_ENTRY_SUCCESS_TITLE ="License Key Entry Successful";
  public static final String LICENSE_CLEARED_TITLE = "License Key Cleared";
  
  public static final String STANDARD_AS_UPG_ERR = "Attempting to set standard PIN as a upgrade PIN.";
  public static final String UPG_AS_STANDARD_ERR = "Attempting to set an upgrade PIN as a standard PIN.";
  public static final String STANDARD_SUCCESS_MSG = "License key successfully entered and validated.";
  public static final String UPGRADE_SUCCESS_MSG = "Upgrade key successfully entered and validated.";
  public static final String LICENSE_CLEARED_MSG = "License key cleared.";
  
  public static final Calendar DEFAULT_PURCHASE_DATE = new GregorianCalendar(2010, Calendar.JULY, 1);
  
  private License() {
    // make this class a private constructor to enforce that this is a Singleton.
  }

  public ILicenseType getLicenseType() {
    return this.licenseType;
  }
  
  public IPIN getStandardPIN() {
    return this.standardPIN;
  }

  public IPIN getUpgradePIN() {
    return this.upgradePIN;
  }

  public void setLicenseType(ILicenseType licenseType) {
    this.licenseType = licenseType;
  }

  public void setStandardHash(PIN_Hash hash) {
    this.standardHash = hash;    
  }
  
  public PIN_Hash getStandardHash() {
    return this.standardHash;    
  }

  public PIN_Hash getUpgradeHash() {
    return upgradeHash;
  }

  public void setUpgradeHash(PIN_Hash upgradeHash) {
    this.upgradeHash = upgradeHash;
  }

  /**
   * Null clears the stored PIN and reports success. A PIN whose isStandardPin is false is rejected
   * and leaves the stored PIN unchanged. The standard hash is not touched here, so callers must
   * set it separately.
   */
  public ITestResult setStandardPIN(IPIN standardPIN) {
    ITestResult result;
    if(standardPIN == null) {
      this.standardPIN = null;
      result = this.getLicenseKeyClearedResult();
    } else if(standardPIN.isStandardPin()) {
      this.standardPIN = standardPIN;
      result = this.getInputSuccessResult(this.standardPIN, STANDARD_SUCCESS_MSG);
    } else {
      result = this.getInputErrResult(standardPIN, UPG_AS_STANDARD_ERR);
    }
    
    return result;
  }  

  /**
   * Works like setStandardPIN with the test inverted: only a PIN that reports isStandardPin as
   * false is stored as the upgrade.
   */
  public ITestResult setUpgradePIN(IPIN upgradePIN) {
    ITestResult result;
    if(upgradePIN == null) {
      this.upgradePIN = null;
      result = this.getLicenseKeyClearedResult();
    } else if(!upgradePIN.isStandardPin()) {
      this.upgradePIN = upgradePIN;
      result = this.getInputSuccessResult(this.upgradePIN, UPGRADE_SUCCESS_MSG);
    } else {
      result = this.getInputErrResult(upgradePIN, STANDARD_AS_UPG_ERR);
    }
    
    return result;
  }

  /**
   * These checks use instanceof, so a null PIN is false for every kind, and a subclass of a
   * checked class also matches.
   */
  boolean hasStandardPIN4() {
    boolean result = this.standardPIN instanceof PIN_4;
    return result;
  }
  
  boolean hasUpgradePIN4() {
    boolean result = this.upgradePIN instanceof PIN_4_Upgrade;
    return result;
  }

  boolean hasStandardPIN3x() {
    boolean result = this.standardPIN instanceof PIN_V3;
    return result;
  }
  
  public boolean hasStandardPIN2x() {
    boolean result = this.standardPIN instanceof PIN_B;
    return result;
  }
  
  public boolean hasStandardPIN1x() {
    boolean result = this.standardPIN instanceof PIN_A;
    return result;
  }
  
  public boolean hasExtendedTrialPIN() {
    boolean result = this.standardPIN instanceof ExtendedTrialPIN;
    return result;
  }

  /**
   * The comparison is in milliseconds, so a release exactly at the expiry instant still counts as
   * a free upgrade.
   */
  public boolean isThisUpgradeFree() {
    final Calendar versionReleaseDate = AppInfo.getInstance().getVersionReleaseDate(); 
    final Calendar freeUpgradeExpireDate = this.getFreeUpgradesExpireDate();
    if(versionReleaseDate.getTimeInMillis() <= freeUpgradeExpireDate.getTimeInMillis()) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Adds one year to a copy of the purchase date, or to a copy of the default date when no
   * purchase date is known. The result is therefore never null, and the stored dates are never
   * changed. Calendar.add clamps a leap-day purchase to the last day of February in the following
   * year.
   */
  public Calendar getFreeUpgradesExpireDate() {
    Calendar purchaseDate = this.getPurchaseDate();
    final Calendar freeUpgradeExpireDate;
    if(purchaseDate != null) {
      freeUpgradeExpireDate = (Calendar) purchaseDate.clone();
    } else {
      freeUpgradeExpireDate = (Calendar) DEFAULT_PURCHASE_DATE.clone(); 
    }

    freeUpgradeExpireDate.add(Calendar.YEAR, 1); 
    return freeUpgradeExpireDate;
  }
  
  public String getFreeUpgradeExpireDateStr() {
    final Calendar freeUpgradeExpireDate = this.getFreeUpgradesExpireDate();
    final String result = StrHelper.getCalendarAsMMMDDYYYY(freeUpgradeExpireDate);
    return result;
  }

  /**
   * Returns null whenever there is no standard hash, even if an upgrade hash exists. Otherwise it
   * prefers the upgrade hash's purchase date and falls back to the standard hash's date. It
   * returns a clone so that callers cannot change the Calendar held by the hash.
   */
  private Calendar getPurchaseDate() {
    if(this.getStandardHash() == null)
      return null;
	  
    Calendar latestPurchaseDate = null;
    if(this.upgradeHash != null) {
      latestPurchaseDate = this.upgradeHash.getPurchased();
    }
    
    if(latestPurchaseDate == null) {
      latestPurchaseDate = this.getStandardHash().getPurchased();
    }

    if(latestPurchaseDate != null) {
      final Calendar result = (Calendar) latestPurchaseDate.clone();
      return result;
    }
    
    return null;
  }

  private String getPinTextDisplay(IPIN pin) {
    return " PIN: " + pin.getPIN_Text();
  }

  private ITestResult getInputErrResult(IPIN pin, String detail) {
    // The message puts the detail first, then a line break and the PIN text, for example
    // "Attempting to set ...\n PIN: " followed by the PIN text.
    final ITestResult result = new DataEntryResult(false, LICENSE_ENTRY_ERR_TITLE, detail + "\n" + this.getPinTextDisplay(pin));
    return result;
  }
  
  private ITestResult getInputSuccessResult(IPIN pin, String detail) {
    final ITestResult result = new DataEntryResult(true, LICENSE_ENTRY_SUCCESS_TITLE, detail + "\n" + this.getPinTextDisplay(pin));
    return result;
  }
  
  private ITestResult getLicenseKeyClearedResult() {
    final ITestResult result = new DataEntryResult(true, LICENSE_CLEARED_TITLE, LICENSE_CLEARED_MSG);
    return result;
  }

} // END SOURCE
