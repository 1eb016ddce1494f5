package com.seltatro.coreclasses.help;

import com.seltatro.util.LogUtil;

import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;

/**
 * Loads JavaHelp help sets from the class path.
 */
public final class HelpUtil
{
	private HelpUtil()
	{
	}

	/**
	 * @param helpSetPath class path of the .hs file, e.g. "com/x/help/helpset.hs"
	 * @return a broker for the help set; for a missing or broken help set the error is logged
	 *         and the broker shows an empty help set
	 */
	public static HelpBroker getHelpBroker(String helpSetPath, ClassLoader cl)
	{
		HelpSet hs = null;
		// findHelpSet looks the name up through the class loader; a null URL means the help set is
		// not on the class path.
		URL url = HelpSet.findHelpSet(cl, helpSetPath);
		if (url == null)
		{
			LogUtil.logErr("HelpUtil: help set not found: " + helpSetPath);
		}
		else
		{
			try
			{
				hs = new HelpSet(cl, url);
			}
			catch (HelpSetException e)
			{
				LogUtil.logErr("HelpUtil: could not read help set " + helpSetPath + ": " + e.getMessage());
			}
		}
		// Both failures end here. An empty help set still yields a broker, so callers get one
		// whatever the file's state.
		if (hs == null)
			hs = new HelpSet();
		return hs.createHelpBroker();
	}
}
