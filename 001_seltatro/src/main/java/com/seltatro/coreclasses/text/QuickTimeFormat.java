package com.seltatro.coreclasses.text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class QuickTimeFormat {

	/**
	 * These shared SimpleDateFormat instances are static and are not synchronized across threads.
	 */
	public static SimpleDateFormat formatter__
	= new SimpleDateFormat ("ss.SSS");
	public static SimpleDateFormat formatterMinutes__ =  new SimpleDateFormat ("mm:ss");
	public static SimpleDateFormat formatterMSecsOnly__ =  new SimpleDateFormat ("s.SSS");

	// Durations are formatted in UTC, so the output does not depend on the default time zone.
	static {
		formatter__.setTimeZone(TimeZone.getTimeZone("UTC"));
		formatterMinutes__.setTimeZone(TimeZone.getTimeZone("UTC"));
		formatterMSecsOnly__.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	   Converts milliseconds to a short time string, choosing the format
	   by the size of the input.
	   @param msInput milliseconds.
	 */
	public static String msToSecs(long msInput)
	{
		Date d;
		SimpleDateFormat format= formatter__;
		// The format depends on the size of the input. For example, 75000 gives "01:15" and 4250
		// gives "4.250". From 10000 up to 59999 the "ss.SSS" pattern is used.
		if(msInput >= 60000) {
			format= formatterMinutes__;
		}
		else if(msInput < 10000) {
			format= formatterMSecsOnly__;
		}
		// The milliseconds are read as a point in time, formatted in UTC.
		d = new Date(msInput);
		return format.format(d);
	}
	public static String msToTime(long msInput) {
		return msToSecs(msInput);
	}

}
