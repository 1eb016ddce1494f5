/*
 * Builds query text from the SELECT clause and then the FROM clause, each made by its own builder
 * from the query stored on each call.
 */
package com.seltatro.dbwrenchgui.db.query.bldr.full;

import com.seltatro.dbwrenchgui.db.query.bldr.from.FromClauseBldr;
import com.seltatro.dbwrenchgui.db.query.bldr.select.clause.SelectClauseBldr;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;

public final class QueryDqlBldr {

	private DbQuery query;

	public QueryDqlBldr() {
	}
	
	public String buildQueryDql(DbQuery query) {
		this.query = query;
		
		String selectStr = getSelectStr();
		String fromStr = getFromStr();
		
		// No separator is inserted, so any spacing between the clauses must come from the select
		// text.
		return selectStr + fromStr;
	}
	
	private String getSelectStr() {
		SelectClauseBldr bldr = new SelectClauseBldr();
		return bldr.buildSelectClause(this.query);
	}

	private String getFromStr() {
		FromClauseBldr bldr = new FromClauseBldr();
		return bldr.buildFromClause(this.query);
	}

}
