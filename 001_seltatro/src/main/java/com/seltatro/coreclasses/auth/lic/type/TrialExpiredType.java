/*
 * Describes an expired plain trial. It is not operable and never warns. Its full description is
 * the public TRIAL_EXPIRED_MSG constant, so other code can show the same text.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public class TrialExpiredType implements ILicenseType {
	
	public static final String NAME = "Expired Trial License";
	public static final String TRIAL_EXPIRED_MSG = "Your trial version has expired. " +
			"\nYou will need to purchase a license to continue using this software." +
			"\n\nJoin the hundreds of other satisfied customers and purchase your license today." +
			"\nAll license purchases come with a full 30-day money back gaurantee.";

	/**
	 * Null means no warning. The purchase prompt comes from getFullDescr and getPurchaseOption
	 * instead.
	 */
	@Override
	public String getWarningMsg(Calendar today) {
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
	
	/**
	 * Each call builds a new option with the standard label and page.
	 */
	@Override
	public PurchaseOption getPurchaseOption() {
		return new PurchaseOption(PurchaseOption.STANDARD_BTN_STR, PurchaseOption.URL_STANDARD);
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
