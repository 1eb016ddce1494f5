/*
 * Describes a 1.x license under a 2.x release once its free-upgrade year has passed. The app is
 * not operable and no warning is raised. The full description explains that an upgrade license
 * must be bought.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public class V1_ExpiredLicenseType implements ILicenseType {
	
	public static final String NAME = "Version 1.x Expired License";
	
	private static String UPGRADE_REQUIRED_MSG = 
			"Your purchase of a version 1.x license entitled you to free version upgrades for all 1.x versions." +
			"\nUsers who purchased 1.x licenses in the last year are entitled to free upgrades regardless of the version for a period of 1 year." +
			"\n\nThis is a 2.x version and your license was purchased more than a year ago." +
			"\nIn order to use this version an upgrade license will have to be purchased." +
			"\n\nWe have very much appreciated your business in the past and hope it will continue with version 2.x";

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
	
	/**
	 * Offers the upgrade label and page rather than the standard ones, consistent with
	 * getUsesUpgradeLicense returning true.
	 */
	@Override
	public PurchaseOption getPurchaseOption() {
		return new PurchaseOption(PurchaseOption.UPGRADE_BTN_STR, PurchaseOption.URL_UPGRADE);
	}

	@Override
	public boolean getUsesUpgradeLicense() {
		return true;
	}
	
	@Override
	public boolean isOperableLicense() {
		return false;
	}

}
