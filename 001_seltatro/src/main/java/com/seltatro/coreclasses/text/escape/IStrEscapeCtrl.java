package com.seltatro.coreclasses.text.escape;

/**
 * Escape character is used to change the meaning of subsequent characters
*/

public interface IStrEscapeCtrl
{
	/**
	 * Returns text marked so that its characters are read literally.
	 */
	String escapeStr(String text);
}
