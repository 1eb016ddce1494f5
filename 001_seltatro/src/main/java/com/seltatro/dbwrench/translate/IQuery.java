package com.seltatro.dbwrench.translate;

import java.util.List;

/**
 * A recognised command in one DBMS's syntax; its id is shared across DBMS types, so two queries
 * with the same id are equivalent and translation maps by id while keeping the params.
 */
public interface IQuery {

	/**
	 * Get the query string.
	 * 
	 * @return The query string, i.e: 'select * from some_table;'
	 */
	public String getQueryText();

	/**
	 * Gets the command id. Different DBMS have same
	 * or similar commands. Each query has an id, which
	 * can be tested for as to see if a query is equivalent
	 * across DBMS types.
	 * 
	 * @return Query command id.
	 */
	public int getId();

	/**
	 * Gets the list of command parameters.
	 * This could be used for example, to
	 * translate query in another DBMS by leaving
	 * parameters intact.
	 * 
	 * @return List of command parameters.
	 */
	public List getParams();

	/**
	 * Get the query command description.
	 * This may or may not be the actual query to
	 * execute. In fact, it should be representable
	 * by this query translator.
	 * 
	 * This serves no other purpose but to differentiate
	 * between queries.
	 * 
	 * @return Query command description.
	 */
	public String getCommandDesc();
}
