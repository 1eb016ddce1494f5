package com.seltatro.coreclasses.text.scanner;

import java.util.List;

public interface IScanner
{
	//general style types
	String KEYWORD = "Keyword";
	String ERROR = "Error";
	String NUMBER = "Number";
	String COMMENT = "Comment";
	String LITERAL = "Literal";
	/**
	 * Unlike the other names this one is lower case; lookups must match it exactly.
	 */
	String DEFAULT = "default"; //what ever the default style is
	
	//General scanner method.
	//Search the given string for patterns and return the matching ranges,
	//with every position shifted by the given offset.
	List getRanges(String text, int offset);
	
	//The registered style name so the styler can identify it
	String getStyleName();
}
