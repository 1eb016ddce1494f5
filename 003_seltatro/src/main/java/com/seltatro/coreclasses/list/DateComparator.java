package com.seltatro.coreclasses.list;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.MathUtil;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/**
 * A comparator to compare date objects.
 */

public class DateComparator implements Comparator
{
	/**
	 * DateFormat is not thread-safe, so one comparator must not be shared across threads.
	 */
	private final DateFormat mediumDateFormat_ = DateFormat.getDateInstance(DateFormat.MEDIUM);
	private final DateFormat mediumDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);	

	public int compare(Object oA, Object oB)
	{
		Date dateA = null;
		Date dateB = null;

		// Strings are parsed, with the date-only format tried first and then date-time; anything
		// else but a Date stays null.
		if (oA instanceof String)
			dateA = getDateFromStr((String)oA);
				
		if (oB instanceof String)
			dateB = getDateFromStr((String)oB);		
				
		if (oA instanceof Date)
			dateA = (Date)oA;
		if (oB instanceof Date)
			dateB = (Date)oB;

		int value = 0;
		if (dateA != null && dateB != null)
		{
			Calendar cA = Calendar.getInstance();
			Calendar cB = Calendar.getInstance();
			cA.setTime(dateA);
			cB.setTime(dateB);

			// Equal instants leave the value at 0.
			if (cA.before(cB))
				value = -1;
			if (cA.after(cB))
				value = 1;
		}
		else
			value = MathUtil.compareNulls2(dateA, dateB);
		return value;
	}
	/**
	 * Returns the date form a string.
	 */
	private Date getDateFromStr(String strDate)
	{
		//try medium (current) date format
		Date date = parseDate(strDate);
		if (date == null)
		{
			//try medium date time format
			date = parseDateTime(strDate);
		}
		
		return date;
	}
	/**
	 * Parses the string as a date wrapped in exception handling
	 */
	private Date parseDate(String strDate)
	{
		Date date = null;
		try
		{
			// The whole string must be consumed, so a trailing time part is not silently dropped.
			ParsePosition pos = new ParsePosition(0);
			date = mediumDateFormat_.parse(strDate, pos);
			if (pos.getIndex() < strDate.trim().length())
				date = null;
		}
		catch (Exception e)
		{	
		}
		return date;
	}
	/**
	 * Parses a datetime as a date wrapped in an exception handler.
	 */
	private Date parseDateTime(String strDate)
	{
		Date date = null;
		try { date = mediumDateTimeFormat.parse(strDate); } 
		catch (Exception e)
		{
			// The "null" string and empty strings are not logged as parse failures.
			if (!strDate.equalsIgnoreCase(StrHelper.NULL_STR) && strDate.length() > 0)
				LogUtil.logErr("DateComparater could not parse date: " + strDate);
		}
		return date;
	}
}
