/*
 * Describes a running ordinary trial of TRIAL_DAYS days, using a wildcard template loaded through
 * ResMgr that ExtendedTrialLicenseType also reuses. The day count comes fresh from AppInfo on each
 * call. The warning is the filled template once the count is REMINDER_DAYS or fewer, and null
 * otherwise.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.AppInfo;
import com.seltatro.coreclasses.auth.lic.PurchaseOption;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.util.ResMgr;

import java.util.Calendar;

public class TrialType implements ILicenseType {
	public static final String NAME = "Trial License";
	public static final int TRIAL_DAYS = 14;
	public static final int REMINDER_DAYS = 6;
	
	/**
	 * Loaded when the class initialises, so the resource must be reachable before TrialType or
	 * ExtendedTrialLicenseType is first used.
	 */
	public static String TRIAL_WILD_CARD_MSG = ResMgr.getRes("license.trial.will.expire.msg");
	
	public TrialType() {
	}

	@Override
	public String getWarningMsg(Calendar today) {
		// With 6 reminder days, a count of 7 gives null and 6 gives the message.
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
		return 1;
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
		String warningMsg = StrHelper.replaceWildCard(TRIAL_WILD_CARD_MSG, Integer.toString(daysRemaining));
		return warningMsg;
	}
	
	private int getDaysRemaining() {
		return AppInfo.getInstance().getDaysRemaining(TRIAL_DAYS);
	}
}
