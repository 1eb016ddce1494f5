/*
 * Wraps a string in the protected start and end enclosers, double quotes by default, without
 * escaping quotes already inside it.
 */
package com.seltatro.coreclasses.text.escape;

public class BasicStrEscapeCtrl implements IStrEscapeCtrl {
	protected String endEnclose = "\"";
	protected String startEnclose = "\"";
	public BasicStrEscapeCtrl() {
	}


	public String escapeStr(String str) {
		return startEnclose + str + endEnclose;
	}
}
