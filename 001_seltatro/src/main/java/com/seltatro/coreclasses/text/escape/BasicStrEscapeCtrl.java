package com.seltatro.coreclasses.text.escape;

/**
 * Escape character is used to change the meaning of subsequent characters
*/

public class BasicStrEscapeCtrl implements IStrEscapeCtrl
{
	protected String endEnclose= "\"";
	protected String startEnclose= "\"";

	/**
	 * Wraps the text in the start and end markers without changing what is inside.
	 */
	public String escapeStr(String str) {
		return startEnclose + str + endEnclose;
	}

}
