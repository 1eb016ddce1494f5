package com.seltatro.coreclasses.text.scanner;

/**
 * A single worded search pattern.
 *
 */
public interface ISingleWordScanner extends IScanner
{
	//test if a single token is a keyword
	boolean evaluate(String word);
}
