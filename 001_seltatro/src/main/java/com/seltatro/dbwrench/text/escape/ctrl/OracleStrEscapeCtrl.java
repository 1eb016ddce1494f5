package com.seltatro.dbwrench.text.escape.ctrl;

import com.seltatro.coreclasses.text.escape.BasicStrEscapeCtrl;

public class OracleStrEscapeCtrl extends BasicStrEscapeCtrl {

	/**
	 * Keeps the enclosing strings inherited from BasicStrEscapeCtrl unchanged.
	 */
	public OracleStrEscapeCtrl() {
		// default behaviour is fine here.
	}

}
