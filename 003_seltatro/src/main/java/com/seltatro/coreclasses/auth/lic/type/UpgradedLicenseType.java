/*
 * Describes a full license obtained through an upgrade. It behaves like StandardLicenceType, with
 * the same text, no warning and no purchase option, except that it reports using an upgrade
 * license.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public class UpgradedLicenseType implements ILicenseType {
	public static final String NAME = "Standard License (Upgraded)";
	
	public UpgradedLicenseType() {
	}
	
	@Override
	public String getWarningMsg(Calendar today) {
		return null;
	}
	@Override
	public String getFullDescr(Calendar today) {
		String descr = "You are fully licensed. \nThis entitles you to free upgrades for all 4.x versions.";
		return descr;
	}
	@Override
	public String getName() {
		return NAME;
	}
	@Override
	public int getId() {
		return 3;
	}
	@Override
	public PurchaseOption getPurchaseOption() {
		// Null: nothing is left to purchase, so callers must allow for a missing option.
		return null;
	}
	@Override
	public boolean getUsesUpgradeLicense() {
		return true;
	}
	@Override
	public boolean isOperableLicense() {
		return true;
	}
}
