/*
 * Drives trial and key checks through the shared LicensingCtrl and LicensePolicy singletons, whose
 * answers follow from the in-memory store handed to the controller last, and through a
 * BasicCodeMgr built directly from its issued codes, install date and trial days.
 */
package com.seltatro.coreclasses.auth.lic;

import com.seltatro.coreclasses.security.BasicCodeMgr;
import com.seltatro.coreclasses.security.Code;
import com.seltatro.coreclasses.security.ICodeMgr;
import com.seltatro.coreclasses.security.ICodeStore;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user without a key runs the trial, loses it when the trial days are over, and an unknown key
 * changes nothing.
 */
public class LicensingTest
{
	@Test
	public void freshUserRunsTheTrialAndLosesItAfterwards()
	{
		Store store = new Store(daysAgo(0));
		LicensingCtrl.getInstance().setCodeStore(store);
		assertTrue(LicensePolicy.getInstance().hasOperableLicense().getPassed());

		// near the end of the trial the warning names the days left
		LicensingCtrl.getInstance().setCodeStore(new Store(daysAgo(11)));
		assertTrue(LicensePolicy.getInstance().hasOperableLicense().getPassed());
		// The spaces around 3 keep a count such as 13 or 30 from matching.
		assertTrue(LicensePolicy.getInstance().getWarningMsg().contains(" 3 "));

		LicensingCtrl.getInstance().setCodeStore(new Store(daysAgo(30)));
		assertFalse(LicensePolicy.getInstance().hasOperableLicense().getPassed());
	}

	@Test
	public void unknownKeyIsRefused()
	{
		Store store = new Store(daysAgo(30));
		LicensingCtrl.getInstance().setCodeStore(store);
		assertFalse(LicensingCtrl.getInstance().setStandardPIN("ABCD-1234-EFGH").getPassed());
		// The refused key is not kept; the store is left holding a code with empty text.
		assertEquals("", store.getCode().getText());
		assertFalse(LicensePolicy.getInstance().hasOperableLicense().getPassed());
	}

	@Test
	public void codeMgrTrialThenExpired()
	{
		// Issued codes, install date and 7 trial days: 2 days in gives TRIAL_ID, 9 days in gives
		// EXPIRED_ID.
		ICodeMgr fresh = new BasicCodeMgr(Arrays.asList("issued-code"), daysAgo(2), 7);
		assertEquals(ICodeMgr.TRIAL_ID, fresh.getValidateId(null));
		assertTrue(fresh.checkValid(null).getPassed());
		ICodeMgr old = new BasicCodeMgr(Arrays.asList("issued-code"), daysAgo(9), 7);
		// 12345678 is not in the issued list, and past the trial it yields EXPIRED_ID.
		assertEquals(ICodeMgr.EXPIRED_ID, old.getValidateId(new Code("12345678", 0)));
		assertFalse(old.validateCode(new Code("12345678", 0)).getPassed());
		assertFalse(old.checkValid(new Code("", 0)).getPassed());
	}

	/**
	 * Keeps the current time of day, so daysAgo(0) is now and each count is whole days back from
	 * it.
	 */
	private static Calendar daysAgo(int days)
	{
		Calendar cal = new GregorianCalendar();
		cal.add(Calendar.DAY_OF_MONTH, -days);
		return cal;
	}

	/**
	 * Code store held in memory: the install date is fixed at construction and both codes start
	 * null until the code under test sets them.
	 */
	private static final class Store implements ICodeStore
	{
		Store(Calendar installCal)
		{
			installCal_ = installCal;
		}

		public Code getCode() { return code_; }
		public void setCode(Code code) { code_ = code; }
		public Code getV2UpgradeCode() { return upgCode_; }
		public void setV2UpgradeCode(Code code) { upgCode_ = code; }
		public Calendar getInstallCal() { return installCal_; }

		private final Calendar installCal_;
		private Code code_;
		private Code upgCode_;
	}
}
