/*
 * Describes an extended trial that has run out. It never raises a warning and reports the app as
 * not operable. Its full description is fixed text asking for a purchase, and it offers the
 * standard purchase option rather than the upgrade one.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.PurchaseOption;

import java.util.Calendar;

public class ExtendedTrialExpiredLicenseType implements ILicenseType {
	
	public static final String NAME = "Expired Extended Trial License";

	/**
	 * A null result means no warning. The expiry is shown through getFullDescr instead.
	 */
	@Override
	public String getWarningMsg(Calendar today) {
		return null;
	}

	@Override
	public String getFullDescr(Calendar today) {
		return "Your trial version has expired. " +
				"\nYou will need to purchase a license to continue using this software." +
				"\n\nJoin the hundreds of other satisfied customers and purchase your license today." +
				"\nAll license purchases come with a full 30-day money back gaurantee.";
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
		// A new PurchaseOption is built on each call, using the standard label and page.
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
