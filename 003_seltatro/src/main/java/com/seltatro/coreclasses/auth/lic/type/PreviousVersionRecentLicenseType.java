/*
 * Describes an operable license from an earlier version whose free-upgrade end date is read from
 * the License singleton. The full description picks an "upgrades until" text or an "upgrades
 * ended" text by comparing the current time with that date. The warning repeats the "until" text
 * only in the last FREE_UPGRADE_WARN_DAYS days before the date. Each call reads a fresh clock and
 * the current License, so results change as time passes without any state kept here.
 */
package com.seltatro.coreclasses.auth.lic.type;

import com.seltatro.coreclasses.auth.lic.License;
import com.seltatro.coreclasses.auth.lic.PurchaseOption;
import com.seltatro.util.MathUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class PreviousVersionRecentLicenseType implements ILicenseType {
	public static final int FREE_UPGRADE_WARN_DAYS = 15;
	public static String FREE_UPGRADES_UNTIL_MSG = "Your purchase of a 2.x  license entitles you to free version upgrades until: \n";
	public static String FREE_UPGRADES_FINISHED_MSG_A = "Your purchase of a 2.x  license entitled you to free version upgrades until: \n";
	public static String FREE_UPGRADES_FINISHED_MSG_B = "\nYou may continue to use this current version for as long as you wish. \n"
			+ "However you will need to purchase upgrade license to upgrade to a newer version.";
	public static final String NAME = "Version 2.x License (Purchased Within One Year)";

	public PreviousVersionRecentLicenseType() {
	}

	@Override
	public String getWarningMsg(Calendar today) {
		return getFreeUpgradeWarningMsg();
	}

	@Override
	public String getFullDescr(Calendar today) {
		// Both branches append the same expiry-date string; only the surrounding text differs.
		String descr = hasFreeUpgrades() ? getFreeUpgradesMsg() : getFreeUpgradesExpiredMsg();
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
		return new PurchaseOption("Upgrade Now", "http://www.vendor.example/purchase/pp/purchase_pp_standard.shtml");
	}

	@Override
	public boolean getUsesUpgradeLicense() {
		return true;
	}

	@Override
	public boolean isOperableLicense() {
		return true;
	}
	
	
	
//	PRIVATE
	
	private boolean hasFreeUpgrades() {
		Calendar today              = new GregorianCalendar();
		Calendar freeUpgradeExpDate = getFreeUpgradesExpireDate();
		
		// The <= test counts the exact expiry instant as still free.
		boolean stillFree = today.getTimeInMillis() <= freeUpgradeExpDate.getTimeInMillis();
		
		return stillFree;
	}

	private String getFreeUpgradeWarningMsg() {
		Calendar today = new GregorianCalendar();
		Calendar freeUpgradeExpDate = getFreeUpgradesExpireDate();
		
		// Worked through the tests below: a count of 10 passes both and returns the "until" text,
		// 20 fails the window test, and a negative count fails the first test, so both of those
		// return null.
		int daysRemaining = MathUtil.getDaysElapsed(today, freeUpgradeExpDate);
		
		boolean isWithinOneYear = daysRemaining >= 0;
		boolean isInWarningWindow = daysRemaining <= FREE_UPGRADE_WARN_DAYS;
		
		if(isWithinOneYear && isInWarningWindow) {
			return getFreeUpgradesMsg();
		}
		else {
			return null;
		}
	}

	private String getFreeUpgradesMsg() {
		String msg = FREE_UPGRADES_UNTIL_MSG + getFreeUpgradeExpireDateStr();
		return msg;
	}

	private String getFreeUpgradesExpiredMsg() {
		String msg = FREE_UPGRADES_FINISHED_MSG_A +
			getFreeUpgradeExpireDateStr() + FREE_UPGRADES_FINISHED_MSG_B;
		return msg;
	}
	
	private Calendar getFreeUpgradesExpireDate() {
		return getLicense().getFreeUpgradesExpireDate();
	}

	private String getFreeUpgradeExpireDateStr() {
		return getLicense().getFreeUpgradeExpireDateStr();
	}

	/**
	 * Looked up on every call rather than held in a field.
	 */
	private License getLicense() {
		return License.getInstance();
	}
}
