/*
 * Describes a running extended trial of TRIAL_DAYS days. Both messages come from the trial
 * wildcard template shared with TrialType, filled with the day count that AppInfo computes on each
 * call. The warning is returned only once that count is REMINDER_DAYS or fewer, and is null before
 * that.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.AppInfo;
import com.seltatro.coreclasses.auth.lic.PurchaseOption;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.Calendar;

public class ExtendedTrialLicenseType implements ILicenseType {
	public static final String NAME = "Extended Trial License";
	public static final int TRIAL_DAYS = 17;
	public static final int REMINDER_DAYS = 5;
	
	private static String TRIAL_WILD_CARD_MSG = TrialType.TRIAL_WILD_CARD_MSG;
	
	public ExtendedTrialLicenseType() {
	}
	
	@Override
	public String getWarningMsg(Calendar today) {
		// With 5 reminder days, a count of 6 gives null and 5 gives the message; any count at or
		// below 5, zero or negative included, also qualifies.
		if(getDaysRemaining() <= REMINDER_DAYS) {
			return buildDescr();
		}
		return null;
	}

	@Override
	public String getFullDescr(Calendar today) {
		return buildDescr();
	}
	
	@Override
	public String getName() {
		return NAME;
	}
	@Override
	public int getId() {
		return 6;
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
		return true;
	}
	
	
//	PRIVATE
	
	private String buildDescr() {
		int daysRemaining = getDaysRemaining();
		// Passes the template and the day count as text to StrHelper.replaceWildCard, so a count
		// of 3 goes in as "3".
		String warningMsg = StrHelper.replaceWildCard(TRIAL_WILD_CARD_MSG, Integer.toString(daysRemaining));
		return warningMsg;
	}
	
	private int getDaysRemaining() {
		return AppInfo.getInstance().getDaysRemaining(TRIAL_DAYS);
	}
}
