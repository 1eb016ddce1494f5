/*
 * Describes a 1.x license around the end of its free-upgrade period. The expiry date and its
 * display text come from the License singleton. hasFreeUpgrades compares that date with the
 * current time to pick either the "until" or the "finished" text. The warning repeats the "until"
 * text only during the last FREE_UPGRADE_WARN_DAYS days. The license stays operable either way and
 * offers the upgrade purchase.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.License;
import com.seltatro.coreclasses.auth.lic.PurchaseOption;
import com.seltatro.util.MathUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class V1_RecentLicenseType implements ILicenseType {
	
	public static final int FREE_UPGRADE_WARN_DAYS = 15;
		
	public static String FREE_UPGRADES_UNTIL_MSG = "Your purchase of a version 1.x license entitles you to free version upgrades until: \n";
	public static String FREE_UPGRADES_FINISHED_MSG_A = "Your purchase of a version 1.x license entitled you to free version upgrades until: \n";
	public static String FREE_UPGRADES_FINISHED_MSG_B = "\nYou may continue to use this current version for as long as you wish. " +
							"\nHowever you will need to purchase upgrade license to upgrade to a newer version.";

	public static final String NAME = "Version 1.x License (Purchased Within One Year)";

	/**
	 * The today argument is not passed on, because the helper reads the clock itself.
	 */
	@Override
	public String getWarningMsg(Calendar today) {
		return this.getFreeUpgradeWarningMsg();
	}

	@Override
	public String getFullDescr(Calendar today) {
		// Up to and including the expiry instant the "until" text is used. After that the
		// "finished" text is used, which adds FREE_UPGRADES_FINISHED_MSG_B.
		String descr = this.hasFreeUpgrades() ? this.getFreeUpgradesMsg() : this.getFreeUpgradesExpiredMsg(); 
		return descr;
	}
	
	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getId() {
		return 8;
	}
	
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
		return true;
	}
	
	private boolean hasFreeUpgrades() {
		// A new GregorianCalendar holds the current moment in the default time zone.
		Calendar today = new GregorianCalendar();
		Calendar freeUpgradeExpireDate = this.getFreeUpgradesExpireDate();
		// Equal instants still count as free, because the test uses <=.
		boolean stillFree = today.getTimeInMillis() <= freeUpgradeExpireDate.getTimeInMillis();
		return stillFree;
	}
	
	private String getFreeUpgradeWarningMsg() {
		Calendar today = new GregorianCalendar();
		Calendar freeUpgradeExpireDate = this.getFreeUpgradesExpireDate();
		// The result is treated as the number of days until expiry, and a negative value counts as
		// already past.
		int daysRemaining = MathUtil.getDaysElapsed(today, freeUpgradeExpireDate);
		
		boolean isWithinOneYear = daysRemaining >= 0;
		boolean isInWarningWindow = daysRemaining <= FREE_UPGRADE_WARN_DAYS;
		
		// Ten days left shows the message, while sixteen or minus one gives null.
		if (isWithinOneYear && isInWarningWindow) {
			return this.getFreeUpgradesMsg();
		} else {
			return null;
		}
	}
	
	private String getFreeUpgradesMsg() {
		String msg = FREE_UPGRADES_UNTIL_MSG +
					this.getFreeUpgradeExpireDateStr();
		return msg;
	}
	
	
	private String getFreeUpgradesExpiredMsg() {
		String msg = FREE_UPGRADES_FINISHED_MSG_A +
					this.getFreeUpgradeExpireDateStr() +
					FREE_UPGRADES_FINISHED_MSG_B;
		return msg;
	}
	
	
	private Calendar getFreeUpgradesExpireDate() {
		return this.getLicense().getFreeUpgradesExpireDate();
	}

	private String getFreeUpgradeExpireDateStr() {
		return this.getLicense().getFreeUpgradeExpireDateStr();
	}
	
	/**
	 * Each call fetches the singleton again, so the dates reflect its state at the time of the
	 * call.
	 */
	private License getLicense() {
		return License.getIntance();
	}
	
}
