/*
 * Contract for turning a query column into the alias text appended after it.
 */
package com.seltatro.dbwrenchgui.db.query.bldr.select.alias;

import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;

public interface IColumnAliasBldr {
	
	String AS_STR_BUFFERED = " AS "; // no trailing comma
	
	public String getColumnAlias(QueryColumn queryColumn);

}
