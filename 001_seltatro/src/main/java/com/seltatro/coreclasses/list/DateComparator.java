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
 * Description: sorts dates, most recent date comes last When a String is
 * supplied, a date or date time is expected.
 */

public class DateComparator implements Comparator {

	private DateFormat mediumDateFormat_;
	private DateFormat mediumDateTimeFormat;

	public DateComparator() {
		super();
		// Formats depend on the default locale, so parsing only accepts strings written in that
		// locale's medium style.
		mediumDateFormat_ = DateFormat.getDateInstance(DateFormat.MEDIUM);
		mediumDateTimeFormat =
			DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	}

	/**
	 * implementation of the Comparator interface
	 *  
	 */
	public int compare(Object oA, Object oB) {
		Date dateA = null;
		Date dateB = null;

		// get the date from the string
		if (oA instanceof String) {
			dateA = getDateFromStr((String) oA);
		}
		if (oB instanceof String) {
			dateB = getDateFromStr((String) oB);
		}

		// must be a date
		if (oA instanceof Date) {
			// A Date argument overrides any value parsed above; other types count as null.
			dateA = (Date) oA;
		}
		if (oB instanceof Date) {
			dateB = (Date) oB;
		}

		int value = 0;

		if (dateA != null && dateB != null) {
			// Equal instants leave value at 0.
			Calendar cA = Calendar.getInstance();
			Calendar cB = Calendar.getInstance();

			cA.setTime(dateA);
			cB.setTime(dateB);

			if (cA.before(cB)) {
				value = -1;
			}

			if (cA.after(cB)) {
				value = 1;
			}

		} else { // handle the nulls

			// Reached when either side is missing or unparseable.
			value = MathUtil.compareNulls2(dateA, dateB);
		}

		return value;
	}

	/**
	 * converts a string to a date
	 */
	private Date getDateFromStr(String strDate) {
		Date date = parseDate(strDate);

		// Date-only parsing is tried first; the date-time format is the fallback.
		if (date == null) {
			date = parseDateTime(strDate);
		}

		return date;

	}

	private Date parseDate(String strDate) {
		Date date = null;

		try {
			ParsePosition pos = new ParsePosition(0);
			date = mediumDateFormat_.parse(strDate, pos);
			if (date != null
					&& strDate.substring(pos.getIndex()).trim().length() > 0) {
				date = null;
			}

			// fail silently
		} catch (Exception e) {
		}

		return date;
	}

	private Date parseDateTime(String strDate) {
		Date date = null;

		try {
			date = mediumDateTimeFormat.parse(strDate);
		} catch (Exception e) {

			// Empty and null-marker strings are expected and not logged.
			if (!strDate.equalsIgnoreCase(StrHelper.NULL_STR)
					&& strDate.length() > 0) {
				LogUtil.logErr("DateComparater could not parse date: "
						+ strDate);
			}
		}

		return date;

	}
}
