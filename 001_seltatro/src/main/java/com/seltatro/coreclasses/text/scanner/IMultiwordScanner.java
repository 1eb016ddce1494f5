package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.element.Range;

/**
 * Beggining with a specific pattern and ending with another (implictly defined)
 * pattern (this is normally EOL).
 *
 */

public interface IMultiwordScanner extends IScanner
{
	/**
	 * Newline is the only line end recognised; a carriage return stays inside the line.
	 */
	static final String EOL_SEARCH = "\n";
	
	//check if the string needs a rescan after a change
	boolean needsUpdate(String examineText);
	
	//rescan the affected range
	Range getEffectedRange(String text, Range range);
}
