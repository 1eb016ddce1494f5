/*
 * Serves abbreviations from a map keyed by short text, which the constructor fills with two
 * built-in entries. Looking up an unknown key returns null.
 */
package com.seltatro.coreclasses.text;

import java.util.HashMap;
import java.util.Map;

public final class BasicAbbreviationSvr implements IAbbreviationSrv
{

	/**
	 * Keyed by short text, so putting an existing key replaces the earlier entry.
	 */
	private Map abbrMap_= new HashMap();

	public static final String SSF_SHORT= "ssf";
	public static final String SSF_LONG= "SELECT * FROM ";
	public static final String WD_SHORT= "wd";
	public static final String WD_LONG= "WHILE DO { ";

	public BasicAbbreviationSvr()
	{
		Abbreviation abbr= new Abbreviation(SSF_SHORT,SSF_LONG);
		abbrMap_.put(SSF_SHORT,abbr);

		abbr= new Abbreviation(WD_SHORT,WD_LONG);
		abbrMap_.put(WD_SHORT,abbr);
	}

	public Abbreviation getAbbreviation(String shortText)
	{
		return (Abbreviation)abbrMap_.get(shortText);
	}
}
