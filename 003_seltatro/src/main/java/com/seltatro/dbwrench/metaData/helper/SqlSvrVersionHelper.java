package com.seltatro.dbwrench.metaData.helper;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.util.LogUtil;

public class SqlSvrVersionHelper {
    /**
     * Default version to assume, if version cannot be determined
     */
    public static final Version DEFAULT_VERSION =
            new Version(1, new Integer(10), new Integer(5), null, null, null, null);

    /**
     *  return true if
     *   version is null, or its first level is 2005 or newer, or 9 or newer
     */
    public static final boolean is2005orNewer(Version version) {
        if (version == null) {
            return true;
        }

        int level1 = version.getLevel1();

        // Year-style levels such as 2008 pass here.
        if (level1 >= 2005) {
            return true;
        }

        // Version-number levels such as 9 or 10 pass here; a level such as 8 does not.
        if (level1 >= 9) {
            return true;
        }
        return false;
    }

    /**
     * Parse actual version of SQL Server
     * e.g.
     * 	if contains "- 10.5" - return 10.5
     * 	if contains "- 10.0" - return 10.0
     * 	if contains "2005" - return 9.0
     * 	if cannot parse/ unrecognized - return DEFAULT_VERSION
     * @param queryStr
     * 	e.g. Microsoft SQL Server 2008 (SP1)  - 10.0.2531.0  (X64)
     * 	e.g. Microsoft SQL Server 2008 R2 (RTM) - 10.50.1600.1 (X64)
     */
    public static Version parseVersionFromQueryStr(String queryStr) {

        // The "- 10.5" test must come before "- 10.0", and "> 0" means a match at index 0 is
        // ignored. A null queryStr throws NullPointerException.
        if (queryStr.indexOf("- 10.5") > 0) {
            return new Version(1, new Integer(10), new Integer(5), null, null, null, null);

        } else if (queryStr.indexOf("- 10.0") > 0) {
            return new Version(1, new Integer(10), new Integer(0), null, null, null, null);
        }

        else if (queryStr.indexOf("2005") >= 0) {
            return new Version(1, new Integer(9), new Integer(0), null, null, null, null);
        }

        LogUtil.logErr("MS SQL Server could not be parsed from string: \n"
                + queryStr);
        LogUtil.logErr("\tUsing default version: "+DEFAULT_VERSION.toString());

        // The same shared instance is returned every time, not a copy.
        return DEFAULT_VERSION;
    }

}
