package com.seltatro.coreclasses.auth.pin;

import com.seltatro.util.MathUtil;

import java.util.Calendar;

/**
 * The type Pin hash.
 *
 * @invariant hash != null
 */
public class PIN_Hash
{
	/**
	 * The Purchased.
	 */
	private Calendar	purchased;

	/**
	 * The Hash code.
	 */
	private String		hashCode;

	/**
	 * Instantiates a new Pin hash.
	 *
	 * @param hashCode the hash code
	 */
	public PIN_Hash(String hashCode)
	{
		super();
		// A hash made here has no purchase date, and isPurchasedWithinYear returns false for it.
		this.purchased = null;
		this.hashCode = hashCode;
	}

	/**
	 * Instantiates a new Pin hash.
	 *
	 * @param hashCode the hash code
	 * @param purchaseYear the purchase year
	 * @param purchaseMonth the purchase month
	 * @param purchaseDay the purchase day
	 */
	public PIN_Hash(String hashCode, int purchaseYear, int purchaseMonth, int purchaseDay)
	{
		super();
		this.hashCode = hashCode;
		// Calls the final setter, so a subclass cannot change how the constructor sets the date.
		this.setPurchased(purchaseYear, purchaseMonth, purchaseDay);
	}

	/**
	 * Get days elapsed int.
	 *
	 * @param today the today
	 * @return the int
	 * @require isPurchasedSet()
	 * @ensure returnVal = the number of days elapsed from today to the previous purchased date.
	 */
	public int getDaysElapsed(Calendar today)
	{
		return MathUtil.getDaysElapsed(this.purchased, today);
	}

	/**
	 * Gets hash code.
	 *
	 * @return the hash code
	 * @ensure returnVal != null
	 */
	public String getHashCode()
	{
		return this.hashCode;
	}

	/**
	 * Gets purchased.
	 *
	 * @return the purchased
	 */
	public Calendar getPurchased()
	{
		// Returns the field itself, so changes made by the caller alter this hash's purchase date.
		return this.purchased;
	}

	/**
	 * Sets purchased.
	 *
	 * @param year the year
	 * @param month the month
	 * @param date the date
	 * @ensure returnVal = the date, with corresponding calendar arrangement
	 */
	public final void setPurchased(int year, int month, int date)
	{
		// getInstance starts at the current moment and set() replaces only year, month and day, so
		// the time of day stays as of this call.
		this.purchased = Calendar.getInstance();
		// The month is zero-based, with 0 as January. The default lenient Calendar rolls overflow
		// forward, e.g. month 1 day 30 becomes day 2 of month 2 when February has 28 days.
		this.purchased.set(year, month, date);
	}

	/**
	 * Is purchased set boolean.
	 *
	 * @return the boolean
	 * @ensure returnVal = purchased has been set already.
	 */
	private boolean isPurchasedSet()
	{
		return this.purchased != null;
	}

	/**
	 * Is purchased within year boolean.
	 *
	 * @param today the today
	 * @return the boolean
	 * @require isPurchasedSet()
	 * @ensure returnVal = hash was purchased at most 1 year ago.
	 */
	public boolean isPurchasedWithinYear(Calendar today)
	{
		if (this.isPurchasedSet())
		{
			final int	daysElapsed	= this.getDaysElapsed(today);
			// a purchased hash is valid for a year from the purchased date
			return daysElapsed <= 365;
		}
		return false;
	}

}
