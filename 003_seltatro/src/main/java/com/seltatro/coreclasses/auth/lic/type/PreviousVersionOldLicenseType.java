/*
 * Describes a license for an earlier major version that does not cover this one. It gives no
 * warning, shows a fixed upgrade-required text, offers an upgrade purchase, reports that an
 * upgrade license is used, and reports the license as not operable.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public final class PreviousVersionOldLicenseType implements ILicenseType {
	public static final String NAME = "Previous Version Expired License";
	private static final String UPGRADE_REQUIRED_MSG = "This is version 4 and your license is for a previous version.\n" +
		"In order to use this version an upgrade license will have to be purchased.\n\n" +
		"We have appreciated your business in the past and hope it will continue with version 4.";
	
	public PreviousVersionOldLicenseType() {
	}
	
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
		// True marks this as a type served by an upgrade license, even though isOperableLicense
		// reports false.
		return true;
	}
	@Override
	public boolean isOperableLicense() {
		return false;
	}
}
