/*
 * Pairs SQL text and its parameter list with an integer id and a description, and exposes them
 * through the IQuery getters and its own accessors. The int constants give names to id values that
 * callers can pass as queryId.
 */
package com.seltatro.dbwrench.translate;

import java.util.ArrayList;
import java.util.List;

public final class SqlQuery implements IQuery {

	private int id_;
	private String commandDesc_;
	private String sql_;
	private List params_;

	public static final int LIST_DATABASES = 1;
	public static final int LIST_TABLES = 2;
	public static final int DESCRIBE_TABLE = 3;
	public static final int LIST_TABLE_COLUMNS = 4;
	public static final int LIST_TABLE_INDEXES = 5;
	public static final int LIST_TABLE_PKS = 6;
	public static final int LIST_TABLE_FKS = 7;
	public static final int LIST_TABLE_TRIGGERS = 8;
	public static final int LIST_USERS = 9;
	public static final int LIST_VIEWS = 10;
	public static final int LIST_DATA_TYPES = 11;

	public static final int LIST_OPERATORS = 12;
	public static final int LIST_SEQUENCES = 13;
	public static final int LIST_AGGREGATE_FUNCTIONS = 14;
	public static final int LIST_FUNCTIONS = 15;
	public static final int LIST_DOMAINS = 16;
	public static final int LIST_INDEXES = 17;
	public static final int LIST_PKS = 18;

	/**
	 * Stores the given list itself, not a copy.
	 */
	public SqlQuery(int queryId, String sql, List params, String commandDesc) {
		id_ = queryId;
		sql_ = sql;
		params_ = params;
		commandDesc_ = commandDesc;
	}

	public String getCommandDesc() {
		return commandDesc_;
	}
	public int getId() {
		return id_;
	}

	// implement IQuery interface
	public List getParams() {		
		// Returns a new ArrayList copied from the stored list, so callers can change the result
		// without touching this query's parameters; a null params list makes the copy throw
		// NullPointerException.
		return new ArrayList(params_);
	}

	public String getQueryText() {
		return sql_;
	}

}
