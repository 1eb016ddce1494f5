/*
 * Describes an expired version 2.x license. It gives no warning, shows a fixed upgrade-required
 * text, offers an upgrade purchase, reports an upgrade license in use, and reports the license as
 * not operable.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public final class V2_ExpiredLicenseType {
	public static final String NAME = "Version 2.x Expired License";
	private static String UPGRADE_REQUIRED_MSG = "Your purchase of a version 2.x license entitled you to free version upgrades for all 1.x versions.\n" +
		"Users who purchased 2.x licenses in the last year are entitled to free upgrades regardless of the version for a period of 1 year.\n\n" +
		"This is a 2.x version and your license was purchased more than a year ago.\n" + 
		"In order to use this version an upgrade license will have to be purchased.\n\n" +
		"We have very much appreciated your business in the past and hope it will continue with version 2.x";
	
	public V2_ExpiredLicenseType() {}
	
	/**
	 * Always null; the message is carried only by the full description.
	 */
	public String getWarningMsg(Calendar today) {
		return null;
	}

	public String getFullDescr(Calendar today) {
		return UPGRADE_REQUIRED_MSG;
	}

	public String getName() {
		return NAME;
	}

	public int getId() {
		return 2;
	}

	/**
	 * A new PurchaseOption is built on every call.
	 */
	public PurchaseOption getPurchaseOption() {
		return new PurchaseOption("Upgrade Now", "http://www.vendor.example/purchase/pp/purchase_pp_standard.shtml");
	}

	/**
	 * Pairs with isOperableLicense returning false and with the "Upgrade Now" purchase option.
	 */
	public boolean getUsesUpgradeLicense() {
		return true;
	}

	public boolean isOperableLicense() {
		return false;
	}
}
