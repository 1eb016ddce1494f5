/*
 * Describes an extended trial lasting TRIAL_DAYS days that stays operable throughout. AppInfo
 * supplies the number of days left, and that number is put into the expiry template borrowed from
 * TrialType. The result serves as the full description, and as the warning only near the end of
 * the trial.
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
	
	/**
	 * Copied once when this class initializes, which forces TrialType to load its template first.
	 * If TrialType's public field is reassigned later, this copy does not change.
	 */
	private static String TRIAL_WILD_CARD_MSG = TrialType.TRIAL_WILD_CARD_MSG;

	@Override
	public String getWarningMsg(Calendar today) {
		// Five days left gives the message, while six gives null. The test uses <=, so a count of
		// zero or less also shows the message.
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
		return 6;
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
	
	/**
	 * The today argument is never consulted. The count depends only on AppInfo and TRIAL_DAYS.
	 */
	private int getDaysRemaining() {
		return AppInfo.getInstance().getDaysRemaining(TRIAL_DAYS);
	}
	
}
