package com.seltatro.coreclasses.security;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * BasicCodeMgr checks codes against the list of issued codes it is given; without a valid code
 * the program runs as a trial for trialDays days from the install date, then expires.
 */
public final class BasicCodeMgr implements ICodeMgr
{
	public BasicCodeMgr(List codes, Calendar installCal, int trialDays)
	{
		codes_ = codes;
		installCal_ = installCal;
		trialDays_ = trialDays;
	}

	public ITestResult checkValid(Code code)
	{
		// Only an expired trial fails; a trial with days left passes just as a licensed code does.
		if (getValidateId(code) == EXPIRED_ID)
			return new DataEntryResult(false, "License Expired", getValidateDesc(code, EXPIRED_ID));
		return new DataEntryResult(true);
	}

	public int getValidateId(Code code)
	{
		if (validateCode(code).getPassed())
			return LICENSED_ID;
		// A trial needs at least one whole day left; the day the count reaches 0 is already
		// expired.
		return getTrialDaysRemaining() > 0 ? TRIAL_ID : EXPIRED_ID;
	}

	public String getValidateDesc(Code code, int validateId)
	{
		switch (validateId)
		{
			case EXPIRED_ID:
				return "Trial Expired";
			case TRIAL_ID:
				return "Trial: " + getTrialDaysRemaining() + " day(s) remaining";
			case LICENSED_ID:
				return "Licensed";
			default:
				StrHelper.throwProgExcept("Unsupported validateId: " + validateId);
				return null;
		}
	}

	/**
	 * A code passes only when its text is one of the issued codes.
	 */
	public ITestResult validateCode(Code code)
	{
		// Spaces around the typed text are dropped before the lookup, and empty text never passes.
		String text = code != null ? code.getText().trim() : "";
		if (text.length() > 0 && codes_.contains(text))
			return new DataEntryResult(true, "License Accepted", "The license code is valid.");
		return new DataEntryResult(false, "Invalid License Code",
				"The license code entered is not valid. Please check the code and enter it again.");
	}

	/**
	 * @return the whole trial days left from the install date, never below 0; 0 without an
	 *         install date
	 */
	public int getTrialDaysRemaining()
	{
		if (installCal_ == null)
			return 0;
		long usedMillis = new GregorianCalendar().getTimeInMillis() - installCal_.getTimeInMillis();
		// Whole days, rounded down: 36 hours used count as 1 day, so a 30 day trial has 29 left.
		long usedDays = usedMillis / (24L * 60 * 60 * 1000);
		// An install date in the future counts as 0 days used, so never more than trialDays are
		// left.
		return (int)Math.max(0, trialDays_ - Math.max(0, usedDays));
	}

	private final List codes_;
	private final Calendar installCal_;
	private final int trialDays_;
}
