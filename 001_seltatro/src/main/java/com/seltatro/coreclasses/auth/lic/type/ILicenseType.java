package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

/**
 * Each license state implements this; callers ask it for messages, purchase links and whether the
 * app may run.
 */
public interface ILicenseType {

	/**
	 * Returns null when no warning should be shown.
	 */
	public abstract String getWarningMsg(Calendar today);

	public abstract String getFullDescr(Calendar today);

	public abstract String getName();

	public abstract int getId();
	
	/**
	 * May return null for fully licensed types that have nothing to buy.
	 */
	public abstract PurchaseOption getPurchaseOption();

	public abstract boolean getUsesUpgradeLicense();
	
	/**
	 * Returns true if the app should be considered operable and usable by the user.
	 * E.g, a trial license type would return true while a specifically expired license type would return false
	 */
	public abstract boolean isOperableLicense();

}
