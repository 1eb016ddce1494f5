package com.seltatro.dbwrench.translate;

import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.dbwrench.jdbc.Dbms;

/**
 * <p>
 * Interface for classes that translate queries between DBMS.
 * </p>
 * <p>
 * Where a query cannot be translated, implementers return null.
 * </p>
 * 
 * @see IQuery
 */
public interface IQueryTranslator {

	/**
	 * <p>
	 * Does this implementation of {@code IQueryTranslator} have queries which need translating for {@code toDbms}?
	 * </p>
	 * @param toDbms
	 *            The target DBMS.
	 * @return true if {@code toDbms} is a different DBMS from this translator's.
	 */
	public boolean needsTranslation(Dbms toDbms);

	/**
	 * <p>
	 * Gets the query (if any) matching the string input by the user.
	 * </p>
	 * <p>
	 * Implementers must test features about the input String such as length,
	 * padding, parameters etc.
	 * </p>
	 * 
	 * @param currentQueryStr
	 *            The query input by the user.
	 * @param connectionConfig
	 *            The connection config.
	 * @return A matching query, or null if there is no recognisable input.
	 */
	public IQuery getMatchingQuery(String currentQueryStr, IConnectionConfig connectionConfig);

	/**
	 * Attempts to translate the query to another DBMS. If no
	 * mapping between Dbms queries exists then return 'null'.
	 * 
	 * @param fromQuery
	 *            The query to translate.
	 * @param connectionConfig
	 *            The config specifying connection specifics.
	 * @return Translated query, null indicates a mapping cannot be found.
	 */
	public IQuery translate(IQuery fromQuery, IConnectionConfig connectionConfig);

	/**
	 * An identifier used to establish which DBMS
	 * has queries.
	 * @return An integer key (0 -> MYSQL, 3 -> MS SQL SERVER).
	 */
	public int getDbmsId();
}
