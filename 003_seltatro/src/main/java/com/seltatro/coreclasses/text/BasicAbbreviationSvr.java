/*
 * Serves two built-in abbreviations. The constructor builds both through the validating
 * Abbreviation constructor and stores them in a HashMap keyed by short text.
 */
package com.seltatro.coreclasses.text;

import java.util.HashMap;
import java.util.Map;

public final class BasicAbbreviationSvr implements IAbbreviationSrv {
	private Map abbrMap_;
	public static final String SSF_SHORT = "ssf";
	public static final String SSF_LONG = "SELECT * FROM ";
	public static final String WD_SHORT = "wd";
	public static final String WD_LONG  = "WHILE DO { ";


	public BasicAbbreviationSvr() {
		abbrMap_ = new HashMap();
		Abbreviation  abbr = new Abbreviation(SSF_SHORT,SSF_LONG);
		abbrMap_.put(SSF_SHORT,abbr);
		abbr = new Abbreviation(WD_SHORT,WD_LONG);
		abbrMap_.put(WD_SHORT,abbr);
	}

	/**
	 * Lookup is exact and case-sensitive, so an unknown key such as "SSF" returns null.
	 */
	public Abbreviation getAbbreviation(String shortText) {return (Abbreviation) abbrMap_.get(shortText);}
}
