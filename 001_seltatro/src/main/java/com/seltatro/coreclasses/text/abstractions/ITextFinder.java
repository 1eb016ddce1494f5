package com.seltatro.coreclasses.text.abstractions;

import java.util.List;

/**
 * Searches a full text and returns the matches it finds.
 */
public interface ITextFinder
{
	List getMatches(String fullText);
}
