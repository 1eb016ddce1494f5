/*
 * Describes a version 1.x license whose one-year free-upgrade window has passed. It gives no
 * warning, shows a fixed upgrade-required text, offers an upgrade purchase, reports an upgrade
 * license in use, and reports the license as not operable.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public class V1_ExpiredLicenseType implements ILicenseType {
	public static final String NAME = "Version 1.x Expired License";
	/**
	 * Returned unchanged by getFullDescr; the text is fixed and does not depend on the date passed
	 * in.
	 */
	private static String UPGRADE_REQUIRED_MSG = "Your purchase of a version 1.x license entitled you to free version upgrades for all 1.x versions.\n" +
		"Users who purchased 1.x licenses in the last year are entitled to free upgrades regardless of the version for a period of 1 year.\n\n" +
		"This is a 2.x version and your license was purchased more than a year ago.\n" + 
		"In order to use this version an upgrade license will have to be purchased.\n\n" +
		"We have very much appreciated your business in the past and hope it will continue with version 2.x";
	
	public V1_ExpiredLicenseType() {}
	
	@Override
	public String getWarningMsg(Calendar today) {
		return null;
	}
	@Override
	public String getFullDescr(Calendar today) {
		return UPGRADE_REQUIRED_MSG;
	}
	@Override
	public String getName() {
		return NAME;
	}
	@Override
	public int getId() {
		return 5;
	}
	@Override
	public PurchaseOption getPurchaseOption() {
		return new PurchaseOption("Upgrade Now", "http://www.vendor.example/purchase/pp/purchase_pp_standard.shtml");
	}
	@Override
	public boolean getUsesUpgradeLicense() {
		// True means the upgrade path applies, which matches the "Upgrade Now" label on the
		// purchase option.
		return true;
	}
	@Override
	public boolean isOperableLicense() {
		return false;
	}
}
