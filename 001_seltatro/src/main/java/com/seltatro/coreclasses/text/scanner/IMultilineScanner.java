package com.seltatro.coreclasses.text.scanner;

/**
 * Beggining with a specific pattern and ending with another (explictly defined) pattern.
 *
 */
public interface IMultilineScanner extends IMultiwordScanner
{
	/**
	 * True if a block has been opened but not closed before pos.
	 */
	boolean openAt(String text, int pos);
}
