/*
 * Reads the Java version and the OS name and version from system properties once, in the
 * constructor. It then turns them into cached flags, cumulative "JRE n or later" flags and a
 * Windows XP flag, which the getters return. openPurchasePage stands apart and opens a URL in the
 * desktop browser.
 */
package com.seltatro.util;

import java.awt.Desktop;
import java.net.URI;

public class SysUtil 
{
    /**
     * These defaults remain for any property that fetchValues fails to read.
     */
    private String jreStr_ = "unknown";
    private String osNmStr_ = "unknown";
    private String osVerStr_ = "unknown";

    /**
     * The flags are cumulative: parseJre sets a version's flag together with every lower one, so
     * checking a single flag is enough.
     */
    private boolean isJre4Up_ = false;
    private boolean isJre5Up_ = false;
    private boolean isJre6Up_ = false;
    private boolean isJre7Up_ = false;
    private boolean isJre8Up_ = false;
    private boolean isWinXp_ = false;

    public SysUtil()
    {
        fetchValues();
        parseValueDisp();
    }

    private void fetchValues()
    {
        // If getProperty throws, for example with a SecurityException, the error is logged and any
        // fields not yet assigned keep "unknown".
        try
        {
            jreStr_    = System.getProperty("java.version");
            osNmStr_   = System.getProperty("os.name");
            osVerStr_  = System.getProperty("os.version");
        }
        catch (Exception e)
        {
            LogUtil.logErr(e.getMessage());
        }
    }

    private void parseValueDisp()
    {
        parseJre();
        parseOsVersion();
    }

    /**
     * Reads the major number of java.version: the second dotted part of the "1.x" form, e.g.
     * "1.8.0_202" gives "8" and sets flags 4 through 8, or else the first part, e.g. "11.0.2" or
     * "17", which sets every flag.
     */
    private void parseJre()
    {
        String[] items = jreStr_.split("\\.");
        if (items.length >= 1)
        {
            String itemMed = (items.length >= 2 && items[0].equals("1")) ? items[1] : items[0];
            // Keeps only the leading digits, so "17-ea" gives "17"; the equality checks below
            // compare the unstripped part.
            String digits = itemMed.replaceAll("\\D.*", "");
            if (itemMed.equalsIgnoreCase("4"))
            {
                isJre4Up_ = true;
            }
            if (itemMed.equalsIgnoreCase("5"))
            {
                isJre5Up_ = true;
                isJre4Up_ = true;
            }
            if (itemMed.equalsIgnoreCase("6"))
            {
                isJre6Up_ = true;
                isJre5Up_ = true;
                isJre4Up_ = true;
            }
            if (itemMed.equalsIgnoreCase("7"))
            {
                isJre7Up_ = true;
                isJre6Up_ = true;
                isJre5Up_ = true;
                isJre4Up_ = true;
            }
            // Two or more digits means 10 or later. Otherwise the single digit compares as text,
            // so "8" and "9" pass while "7" and an empty string fail.
            if (digits.length() > 1 || digits.compareTo("8") >= 0)
            {
                isJre8Up_ = true;
                isJre7Up_ = true;
                isJre6Up_ = true;
                isJre5Up_ = true;
                isJre4Up_ = true;
            }
        }
    }

    private void parseOsVersion()
    {
        // Uses an exact, case-insensitive match on os.name, so any other Windows name leaves this
        // false.
        isWinXp_ = osNmStr_.equalsIgnoreCase("Windows XP");
    }

    /**
     * A malformed URL fails in the URI constructor, and Desktop.getDesktop throws where desktop
     * support is missing; both exceptions reach the caller.
     */
    public static void openPurchasePage(String urlStr)
            	throws Exception
    {
        Desktop.getDesktop().browse(new URI(urlStr));
    }

    public boolean getIsJre7Up() {return isJre7Up_;}
    public boolean getIsJre6Up() {return isJre6Up_;}
    public boolean getIsJre5Up() {return isJre5Up_;}
    public boolean getIsJre4Up() {return isJre4Up_;}
    public boolean getIsWinXp() {return isWinXp_;}
    public String getJreStr() {return jreStr_;}
    public String getOsNameStr() {return osNmStr_;}
    public String getOsVersionStr() {return osVerStr_;}

    @Override
    public String toString()
    {
        return "SysUtil: Jre: " + getJreStr() + ", OsNm: " + getOsNameStr()  +
                "\nJre4: " + getIsJre4Up() +
                ", Jre5: " + getIsJre5Up() +
                ", Jre6: " + getIsJre6Up() +
                "\nWinXP: " + getIsWinXp();
    }
}
