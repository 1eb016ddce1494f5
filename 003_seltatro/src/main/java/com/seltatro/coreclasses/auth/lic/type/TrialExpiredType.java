/*
 * Describes the state after the ordinary trial has ended: no warning, a fixed sales text as the
 * full description, a purchase option, and a license that is not operable.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public class TrialExpiredType implements ILicenseType {
	public static final String NAME = "Trial Period Expired";
	/**
	 * Public so that ExtendedTrialExpiredLicenseType can show the same text once its extended
	 * trial ends.
	 */
	public static final String TRIAL_EXPIRED_MSG = "Purchase a license now to make database design and maintenance easier.\n"
		+ "Continue using our database diagram editor to visualize your databases.\n"
		+ "Use our data viewer to quickly edit  data.\n"
		+ "Use forward engineer to easily apply design changes.\n\n"
		+ "All license purchases come with a full 30-day money back gaurantee.";
	
	public TrialExpiredType() {
	}
	
	@Override
	public String getWarningMsg(Calendar today) {
		// Null means nothing is shown as a warning; the message appears only as the full
		// description.
		return null;
	}
	@Override
	public String getFullDescr(Calendar today) {
		return TRIAL_EXPIRED_MSG;
	}
	@Override
	public String getName() {
		return NAME;
	}
	@Override
	public int getId() {
		return 0;
	}
	@Override
	public PurchaseOption getPurchaseOption() {
		return new PurchaseOption("Purchase Now", "http://www.vendor.example/purchase/pp/purchase_pp_standard.shtml");
	}

	@Override
	public boolean getUsesUpgradeLicense() {
		return false;
	}

	@Override
	public boolean isOperableLicense() {
		return false;
	}
}
