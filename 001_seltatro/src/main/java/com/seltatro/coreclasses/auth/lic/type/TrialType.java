/*
 * Describes the plain trial, which stays operable. AppInfo reports how many of TRIAL_DAYS remain,
 * and that number fills a template loaded through ResMgr to form both the warning and the full
 * description. The warning stays null until REMINDER_DAYS or fewer remain.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.AppInfo;
import com.seltatro.coreclasses.auth.lic.PurchaseOption;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.util.ResMgr;

import java.util.Calendar;

public class TrialType implements ILicenseType {
	
	public static final String NAME = "Trial License";
	public static final int TRIAL_DAYS = 10;
	public static final int REMINDER_DAYS = 6;
	
	/**
	 * Loaded through ResMgr when the class initializes. The field is not final, so reassigning it
	 * changes the messages here but not the copy ExtendedTrialLicenseType took.
	 */
	public static String TRIAL_WILD_CARD_MSG = ResMgr.getRes("license.trial.will.expire.msg");


	@Override
	public String getWarningMsg(Calendar today) {
		// Six days left gives the message, while seven gives null.
		if (getDaysRemaining() <= REMINDER_DAYS)
			return this.buildDescr();
		return null;
	}

	@Override
	public String getFullDescr(Calendar today) {
		return this.buildDescr();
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
		return new PurchaseOption(PurchaseOption.STANDARD_BTN_STR, PurchaseOption.URL_STANDARD);
	}

	@Override
	public boolean getUsesUpgradeLicense() {
		return false;
	}

	@Override
	public boolean isOperableLicense() {
		return true;
	}
	
	private String buildDescr() {
		int daysRemaining = this.getDaysRemaining();
		String warningMsg = StrHelper.replaceWildCard(TRIAL_WILD_CARD_MSG, Integer.toString(daysRemaining));
		return warningMsg;
	}
	
	private int getDaysRemaining() {
		return AppInfo.getInstance().getDaysRemaining(TRIAL_DAYS);
	}
	
}
