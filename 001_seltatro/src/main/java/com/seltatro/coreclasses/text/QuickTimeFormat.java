package com.seltatro.coreclasses.text;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuickTimeFormat {

	/**
	 * These shared SimpleDateFormat instances are static and are not synchronized across threads.
	 */
	public static SimpleDateFormat formatter__
	= new SimpleDateFormat ("ss.S");
	public static SimpleDateFormat formatterMinutes__ =  new SimpleDateFormat ("mm:ss");
	public static SimpleDateFormat formatterMSecsOnly__ =  new SimpleDateFormat ("s.SSS");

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
		// gives "4.250". From 10000 up to 59999 the "ss.S" pattern is used.
		if(msInput >= 60000) {
			format= formatterMinutes__;
		}
		else if(msInput < 10000) {
			format= formatterMSecsOnly__;
		}
		// The milliseconds are read as a point in time, so the output depends on the formatters'
		// default time zone.
		d = new Date(msInput);
		return format.format(d);
	}
	public static String msToTime(long msInput) {
		return msToSecs(msInput);
	}

}
