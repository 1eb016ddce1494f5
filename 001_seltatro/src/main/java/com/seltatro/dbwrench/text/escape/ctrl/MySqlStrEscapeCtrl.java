/*
 * Sets the inherited start and end enclose strings to a backtick each.
 */
package com.seltatro.dbwrench.text.escape.ctrl;

import com.seltatro.coreclasses.text.escape.BasicStrEscapeCtrl;

public class MySqlStrEscapeCtrl extends BasicStrEscapeCtrl {

	public MySqlStrEscapeCtrl() {
		startEnclose = "`";
		endEnclose = "`";
	}

}
