/*
 * Describes a full license. It is operable, never warns, uses no upgrade license, and reports
 * fixed fully-licensed text.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public class StandardLicenceType implements ILicenseType {
	
	public static final String NAME = "Standard License";

	@Override
	public String getWarningMsg(Calendar today) {
		return null;
	}

	@Override
	public String getFullDescr(Calendar today) {
		String descr = "You are fully licensed. " +
				"\nThis entitles you to free upgrades for all 2.x versions.";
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
	public boolean getUsesUpgradeLicense() {
		return false;
	}

	/**
	 * Null means there is nothing to purchase. Callers must check for it before reading a button
	 * label or address.
	 */
	@Override
	public PurchaseOption getPurchaseOption() {
		return null;
	}

	@Override
	public boolean isOperableLicense() {
		return true;
	}

}
