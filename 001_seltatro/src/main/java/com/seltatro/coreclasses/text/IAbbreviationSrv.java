package com.seltatro.coreclasses.text;

/**
 * Looks up an abbreviation by its short text.
 */
public interface IAbbreviationSrv
{
	Abbreviation getAbbreviation(String shortText);
}
