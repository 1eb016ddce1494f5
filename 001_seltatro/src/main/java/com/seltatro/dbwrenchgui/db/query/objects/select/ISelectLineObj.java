/*
 * Contract for one item of a query's SELECT list: its select text, an id used to find it again,
 * and an alias that can be changed.
 */
package com.seltatro.dbwrenchgui.db.query.objects.select;

import com.seltatro.coreclasses.interfaces.Identifiable;

public interface ISelectLineObj extends Identifiable {
	String CLZ = "SelectLineObj";
	String CLZ_DISPLAY = "Select Line Item";
	String CLZ_DISPLAY_PL = "Select Line Items";

	String getSelectLine();

	String getId();

	String getAlias();

	void setAlias(String alias);
}
