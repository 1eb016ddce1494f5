/*
 * Describes an operable version 1.x license bought within the last year, whose free-upgrade end
 * date comes from the License singleton. getFullDescr picks the "entitled until" text or the
 * "entitlement ended" text by comparing the current clock time with that date. getWarningMsg
 * returns the "until" text only during the final FREE_UPGRADE_WARN_DAYS days. Nothing is cached:
 * each call builds a new calendar and reads License again, so the answer moves with the clock.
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
	public static String FREE_UPGRADES_FINISHED_MSG_B= "\nYou may continue to use this current version for as long as you wish. \n" +
		"However you will need to purchase upgrade license to upgrade to a newer version.";
	public static final String NAME = "Version 1.x License (Purchased Within One Year)";
	
	public V1_RecentLicenseType() {
	}

	@Override
	public String getWarningMsg(Calendar today) {
		return getFreeUpgradeWarningMsg();
	}

	@Override
	public String getFullDescr(Calendar today) {
		// Both texts embed the same expiry-date string from License.
		String descr =  hasFreeUpgrades() ? getFreeUpgradesMsg() : getFreeUpgradesExpiredMsg();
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
		
		// Comparing raw milliseconds makes the check exact to the instant, and the expiry moment
		// itself still counts as free.
		boolean stillFree = today.getTimeInMillis() <= freeUpgradeExpDate.getTimeInMillis();
		
		
		return stillFree;
	}
	
	private String getFreeUpgradeWarningMsg() {
		Calendar today = new GregorianCalendar();
		Calendar freeUpgradeExpDate = getFreeUpgradesExpireDate();
		
		int daysRemaining = MathUtil.getDaysElapsed(today, freeUpgradeExpDate);
		
		// Traced: a count of 0 or 15 returns the "until" text, 16 returns null, and -1 returns
		// null because this first test fails.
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
	 * Returns the shared License instance on each call; no field here holds it.
	 */
	private License getLicense() {
		return License.getInstance();
	}
}
