/*
 * Turns SQL Server description text into a Version by substring search, and tests the first level
 * of a Version; text that matches no pattern is logged and mapped to DEFAULT_VERSION, which is
 * built with the same arguments as the "- 10.5" case.
 */
package com.seltatro.dbwrench.metaData.helper;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.util.LogUtil;

public class SqlSvrVersionHelper
{

	public static final Version DEFAULT_VERSION = new Version(1,new Integer(10),new Integer(5),null,null,null,null);

			
	public SqlSvrVersionHelper()
	{
	}

	
	public static final boolean is2005orNewer(Version version)
	{
			int level1 = version.getLevel1();
		if (level1 >=2005)
		{
			return true;
		}
		// Any level1 from 9 up passes here, so 10 and 2005 both give true and 8 gives false.
		if (level1>=9)
		{
			return true;
		}
		return false;
	}
	
	
	public static Version parseVersionFromQueryStr(String queryStr)
	{
		// The first match wins, so text holding both "- 10.0" and "2005" yields the 10.0 version;
		// the two dash checks also need the match to start after index 0.
		if (queryStr.indexOf("- 10.5")>0)
		{
			return new Version(1,new Integer(10),new Integer(5),null,null,null,null);
		}
		
		if (queryStr.indexOf("- 10.0")>0)
		{
			return new Version(1,new Integer(10),new Integer(0),null,null,null,null);
		}
		
		if (queryStr.indexOf("2005")>=0)
		{
			return new Version(1,new Integer(9),new Integer(0),null,null,null,null);
		}
		
		LogUtil.logErr("MS SQL Server could not be parsed from string: \n" +queryStr);
		LogUtil.logErr("\tUsing default version: " + DEFAULT_VERSION.toString());
		return DEFAULT_VERSION;
	}
	
}
