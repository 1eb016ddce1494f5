package com.seltatro.dbwrench.text.escape.ctrl;

import com.seltatro.coreclasses.text.escape.BasicStrEscapeCtrl;

public class PsqlStrEscapeCtrl extends BasicStrEscapeCtrl {

	/**
	 * Keeps the enclosing strings inherited from BasicStrEscapeCtrl unchanged.
	 */
	public PsqlStrEscapeCtrl() {
		// default behaviour is fine here.
	}

}
