package com.seltatro.coreclasses.auth.valid;

import com.seltatro.coreclasses.auth.pin.IPIN;
import com.seltatro.coreclasses.auth.pin.PIN_Hash;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.ObjectResult;
import com.seltatro.coreclasses.interfaces.ITestResult;

import java.util.List;

/**
 * The type Abstract pin validator.
 *
 * @invariant hashes != null
 */
public abstract class AbstractPIN_Validator implements IPIN_Validator
{
	/**
	 * The Hashes.
	 */
	protected List<PIN_Hash>	hashes	= null;

	/**
	 * Instantiates a new Pin validator.
	 */
	protected AbstractPIN_Validator()
	{
		// hashes stays null here. Each subclass constructor must call initHashes before addHash or
		// validate runs, or they throw a NullPointerException.
		super();
	}

	/**
	 * Init hashes.
	 */
	protected abstract void initHashes();

	/**
	 * Convert string.
	 *
	 * @param PIN_Text the pin text
	 * @return the string
	 * @ensure returnVal != null
	 */
	protected abstract String convert(String PIN_Text);

	/**
	 * Reduce int.
	 *
	 * @param text the text
	 * @return the int
	 * @ensure returnVal = the integer value of the text.
	 */
	protected int reduce(String text)
	{
		// Throws NumberFormatException on empty, non-digit or out-of-int-range text. Leading zeros
		// drop, so "0123" gives 123.
		final Integer intObj = Integer.parseInt(text);
		return intObj;
	}

	/**
	 * Add hash.
	 *
	 * @param hashCode the hash code
	 */
	protected void addHash(String hashCode)
	{
		this.hashes.add(new PIN_Hash(hashCode));
	}

	/**
	 * Add hash.
	 *
	 * @param hashCode the hash code
	 * @param purchaseYear the purchase year
	 * @param purchaseMonth the purchase month
	 * @param purchaseDate the purchase date
	 */
	protected void addHash(String hashCode, int purchaseYear, int purchaseMonth, int purchaseDate)
	{
		final PIN_Hash pIN_Hash = new PIN_Hash(hashCode, purchaseYear, purchaseMonth, purchaseDate);
		this.hashes.add(pIN_Hash);
	}

	@Override
	public ITestResult validate(IPIN pin)
	{
		final String invalidTitle = "Invalid License Key";
		final String validTitle = "Valid License Key";
		final String invalidDetail = "The license key entered is not valid.";
		final String validDetail = "License Key successfully validated.";

		// This starts as the failure result and is returned unchanged when nothing matches,
		// including when the list is empty.
		ITestResult rslt = new DataEntryResult(false, invalidTitle, invalidDetail);
		final String PIN_Text = pin.getPIN_Text();
		// convert must not return null, since equals is called on its result.
		final String convertedText = this.convert(PIN_Text);

		for (final PIN_Hash hash : this.hashes)
		{
			final String hashText = hash.getHashCode();
			// The comparison is exact and case-sensitive. The first match in list order wins, so a
			// code listed twice returns its earlier entry.
			if (convertedText.equals(hashText))
			{
				final ITestResult passedResult = new DataEntryResult(true, validTitle, validDetail);
				// Wraps the matched PIN_Hash so the caller can read its purchase date.
				rslt = new ObjectResult<PIN_Hash>(hash, passedResult);

				return rslt;
			}
		}
		return rslt;
	}
}
