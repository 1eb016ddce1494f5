/*
 * Produces a text timestamp of the current moment using the shared formatter held in StrHelper.
 */
package com.seltatro.coreclasses.help;

import java.util.Date;

public class DateHelper
{
	public static String getTimeStamp()
	{
		Date now = new Date();
		return StrHelper.defaultDateTimeFormatter_.format(now);
	}
}
