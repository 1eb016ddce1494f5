/*
 * Sets the inherited start and end enclose strings to square brackets.
 */
package com.seltatro.dbwrench.text.escape.ctrl;

import com.seltatro.coreclasses.text.escape.BasicStrEscapeCtrl;

public class SqlSvrStrEscapeCtrl extends BasicStrEscapeCtrl {

	public SqlSvrStrEscapeCtrl() {
		startEnclose = "[";
		endEnclose = "]";
	}

}
