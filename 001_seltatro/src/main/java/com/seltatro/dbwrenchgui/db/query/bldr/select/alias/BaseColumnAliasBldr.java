/*
 * Renders a column's alias as " AS name", for example " AS total", or an empty string when none is
 * set.
 */
package com.seltatro.dbwrenchgui.db.query.bldr.select.alias;

import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;

abstract class BaseColumnAliasBldr implements IColumnAliasBldr {

	@Override
	public String getColumnAlias(QueryColumn queryColumn) {
		if(queryColumn.isAliasSet()) {
			return AS_STR_BUFFERED + queryColumn.getAlias();
		} else {
			return "";
		}
	}

}
