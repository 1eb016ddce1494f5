/*
 * Describes a full license: no warning, a fixed fully-licensed text, no purchase option, no
 * upgrade license, and operable.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public class StandardLicenceType implements ILicenseType {
	public static final String NAME = "Standard License";
	
	public StandardLicenceType() {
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
		return 2;
	}
	@Override
	public PurchaseOption getPurchaseOption() {
		// Returns null because a full license has nothing to buy, so callers reading the option
		// must check for null.
		return null;
	}

	@Override
	public boolean getUsesUpgradeLicense() {
		return false;
	}

	@Override
	public boolean isOperableLicense() {
		return true;
	}
}
