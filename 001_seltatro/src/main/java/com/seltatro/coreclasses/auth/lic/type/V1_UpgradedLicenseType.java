/*
 * Describes a 1.x license upgraded to version 2. It is operable and never warns, and it shows the
 * same fully-licensed text as StandardLicenceType. Unlike that type, it reports that it uses an
 * upgrade license.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public class V1_UpgradedLicenseType implements ILicenseType {
	
	public static final String NAME = "Standard License (Version 2 Upgrade)";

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
		return 3;
	}
	
	/**
	 * Null means there is nothing left to purchase. Callers must handle a missing option.
	 */
	@Override
	public PurchaseOption getPurchaseOption() {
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
