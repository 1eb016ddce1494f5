package com.seltatro.dbwrenchgui.db.query.save;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;

/**
 * Callers get null from save and must handle it; no result object is ever built here.
 */
public final class QuerySaver{
	/*
		does not save anything yet; always returns null
	 */
	public ITestResult save(DbQuery queryDiagram){
		return null;
	}
}
