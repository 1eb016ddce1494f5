/*
 * Describes the state after the extended trial has run out. It gives no warning, reuses the
 * trial-expired sales text from TrialExpiredType as its full description, offers a purchase option
 * and reports the license as not operable.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public class ExtendedTrialExpiredLicenseType implements ILicenseType {
	public static final String NAME = "Expired Extended Trial License";
	
	public ExtendedTrialExpiredLicenseType() {
	}
	
	@Override
	public String getWarningMsg(Calendar today) {
		// Null means no warning is shown; the message appears only as the full description.
		return null;
	}
	@Override
	public String getFullDescr(Calendar today) {
		return TrialExpiredType.TRIAL_EXPIRED_MSG;
	}
	@Override
	public String getName() {
		return NAME;
	}
	@Override
	public int getId() {
		return 7;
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
