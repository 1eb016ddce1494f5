/*
 * Matches user input against SQL Server system procedure names and turns it into SqlQuery objects,
 * or rebuilds a query from another translator using its id and parameters. getMatchingQuery cleans
 * the input, keeps it in inputStr_, finds the first command text the input starts with, splits the
 * rest into parameters and passes both to getQuery, which picks a builder by id. Because inputStr_
 * and params_ hold per-call state, calls must not overlap on one instance.
 */
package com.seltatro.dbwrench.translate;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.JdbcConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MsSqlSvrQueryTranslator implements IQueryTranslator {

	/**
	 * Maps an Integer id to its procedure text, and keeps the keys sorted so getMatchingQuery can
	 * walk them in descending order.
	 */
	private Map commandTexts_;
	private Map commandIds_;
	/**
	 * Cleaned input from the latest getMatchingQuery call, read by startsWith and parseParams.
	 */
	private String inputStr_;
	/**
	 * Parameters of the query being built, read by getOneParameterQuery.
	 */
	private List params_;

	public MsSqlSvrQueryTranslator() {
		super();
		this.commandTexts_ = new TreeMap();
		this.commandIds_ = new TreeMap();
		initCommandMaps();
	}

	public int getDbmsId() {
		return 3;
	}

	/**
	 * Keys iterate in descending id order, so the first command text the lowercased input starts
	 * with wins. Text for id 10 begins with "sp_tables", so it is tried before id 2.
	 */
	public IQuery getMatchingQuery(String inputStr, IConnectionConfig config) {
		this.inputStr_ = StrHelper.cleanParameterizedInput(inputStr);
		IQuery query = null;
		// Any config that is not a JdbcConfig throws ClassCastException here.
		JdbcConfig jdbcConfig = (JdbcConfig) config;
		// The cast is needed because Map has no descendingKeySet.
		Iterator it = ((TreeMap) commandTexts_).descendingKeySet().iterator();
		while (it.hasNext() && query == null) {
			Object idObj = it.next();
			String text = (String) commandTexts_.get(idObj);
			if (startsWith(text)) {
				// For example, "sp_columns users" matches id 4, and its parameter list is
				// ["users"].
				List paramsLocal = parseParams(inputStr_, text);
				int id = ((Integer) idObj).intValue();
				query = getQuery(id, paramsLocal, jdbcConfig);
			}
		}
		return query;
	}

	@Override
	public boolean needsTranslation(Dbms toDbms){
		return toDbms.getId() != 3;
	}

	@Override
	public IQuery translate(IQuery query, IConnectionConfig connectionConfig) {
		JdbcConfig jdbcConfig = (JdbcConfig) connectionConfig;
		// Ids are shared across translators, so the source query's id and parameters pick the same
		// command here; ids with no case give null.
		return this.getQuery(query.getId(), query.getParams(), jdbcConfig);
	}

	private IQuery getQuery(final int queryId, final List params, final JdbcConfig config) {
		IQuery query = null;
		// Must run before the switch, because getOneParameterQuery reads params_ rather than
		// taking the list as an argument.
		setParams(params);
		switch (queryId) {
		case 1: { // show databases
			query = getParameterlessQuery(queryId, config);
			break;
		}
		case 2: { // show tables
			query = query = getParameterlessQuery(queryId, config);
			break;
		}
		case 4: { // show columns
			query = getOneParameterQuery(queryId);
			break;
		}
		case 5: { // show index
			query = getOneParameterQuery(queryId);
			break;
		}
		case 6: { // primary list
			query = getOneParameterQuery(queryId);
			break;
		}
		case 7: { // foreign list
			query = getOneParameterQuery(queryId);
			break;
		}
		case 8: { // trigger list
			query = getOneParameterQuery(queryId);
			break;
		}
		case 9: { // show users
			query = getParameterlessQuery(queryId, config);
			break;
		}
		case 10: { // show views
			query = getParameterlessQuery(queryId, config);
			break;
		}
		// Id 3 and any id not listed fall here, and null means no mapping exists.
		default:
			query = null;
			// problem - unmappable queries.
			break;
		}
		return query;
	}

	private void setParams(List params) {
		this.params_ = params;
	}

	private List parseParams(String inputStr, String commandPortion) {
		// The remainder after the command text is trimmed and split on single spaces. Input with
		// nothing after the command gives [""], not an empty list.
		String paramStr = inputStr_.substring(commandPortion.length(), inputStr.length());
		String trimmed = paramStr.trim();
		return new ArrayList(Arrays.asList(trimmed.split(" ")));
	}

	private boolean startsWith(String startString) {
		String lc = inputStr_.toLowerCase();
		// Both sides are lowercased, so the match ignores case.
		return lc.startsWith(startString.toLowerCase());
	}

	private IQuery getParameterlessQuery(final int commandId, final JdbcConfig config) {
		String commandDesc = (String) commandTexts_.get(new Integer(commandId));
		if(commandId == 2){ // show tables
			// Gives "sp_tables @table_type = "'TABLE'"", which lists tables only, where id 10
			// lists views.
			commandDesc += " @table_type = \"'TABLE'\"";
		}
		// The procedure text serves as both the query text and the description, with an empty
		// parameter list.
		return new SqlQuery(commandId, commandDesc, new ArrayList(), commandDesc);
	}

	private IQuery getOneParameterQuery(int commandId) {
		String commandDesc = (String) commandTexts_.get(new Integer(commandId));
		// Only the first parameter reaches the SQL. An empty list from translate throws
		// IndexOutOfBoundsException.
		String sql = commandDesc + " " + (String) params_.get(0);
		return new SqlQuery(commandId, sql, params_, commandDesc);
	}

	/**
	 * Id 3 is never registered, so no input matches it.
	 */
	private void initCommandMaps() {
		// sp_helpdb
		commandTexts_.put(new Integer(1), "sp_helpdb");
		// sp_tables
		commandTexts_.put(new Integer(2), "sp_tables");
		// sp_columns
		commandTexts_.put(new Integer(4), "sp_columns");
		// sp_helpindex
		commandTexts_.put(new Integer(5), "sp_helpindex");
		// sp_pkeys
		commandTexts_.put(new Integer(6), "sp_pkeys");
		// sp_fkeys
		commandTexts_.put(new Integer(7), "sp_fkeys");
		// sp_helptrigger
		commandTexts_.put(new Integer(8), "sp_helptrigger");
		// sp_tables view
		commandTexts_.put(new Integer(10), "sp_tables @table_type = \"'VIEW'\"");
		// sp_helpuser
		commandTexts_.put(new Integer(9), "sp_helpuser");
	}
}
